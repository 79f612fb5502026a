/*
 * Each read creates a new, unshared MutableLiveData<Unit> with no value set.
 */
package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData

val LiveBoard.boardDataSyncLiveData: MutableLiveData<Unit>
    get() = MutableLiveData<Unit>()
