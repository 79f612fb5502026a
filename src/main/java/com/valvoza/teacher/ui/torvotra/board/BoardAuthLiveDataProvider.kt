package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData

/**
 * Computed getter: every read returns a new, empty instance, so keep one reference.
 */
val LiveBoard.boardAuthLiveData: MutableLiveData<Boolean>
    get() = MutableLiveData<Boolean>()
