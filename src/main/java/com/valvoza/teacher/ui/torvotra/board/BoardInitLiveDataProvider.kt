/*
 * Each read creates a new, unshared MutableLiveData<RoomInfo> with no value set.
 */
package com.valvoza.teacher.ui.torvotra.board

import androidx.lifecycle.MutableLiveData
import app.bigclass.room2.RoomInfo

val LiveBoard.boardInitLiveData: MutableLiveData<RoomInfo>
    get() = MutableLiveData<RoomInfo>()
