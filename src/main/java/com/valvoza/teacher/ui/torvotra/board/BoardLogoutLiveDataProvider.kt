package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData

/**
 *  登出 Live Data
 **/
val LiveBoard.boardLogoutLiveData: MutableLiveData<Unit>
    get() = MutableLiveData<Unit>()
