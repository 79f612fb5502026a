package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData

/**
 *  初始化 成功 Live Data
 **/
val LiveBoard.boardInitSuccessLiveData: MutableLiveData<Unit>
    get() = MutableLiveData<Unit>()
