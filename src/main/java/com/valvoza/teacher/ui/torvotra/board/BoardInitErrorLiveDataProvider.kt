package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData

/**
 *  初始化 错误 Live Data
 **/
val LiveBoard.boardInitErrorLiveData: MutableLiveData<String>
    get() = MutableLiveData<String>()
