package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData

/**
 * Per-board getter: every read returns the board's own auth LiveData, the one it posts to.
 */
val LiveBoard.boardAuthLiveData: MutableLiveData<Boolean>
    get() = mBoardAuthLiveData
