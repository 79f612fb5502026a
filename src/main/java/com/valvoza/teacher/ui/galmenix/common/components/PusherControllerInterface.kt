package com.valvoza.teacher.ui.galmenix.common.components

import androidx.appcompat.app.AppCompatActivity
import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery

/** The room's controller: the base activity hands it the room to open once the scene is set up. */
interface PusherControllerInterface : LiveComponent2 {
    fun bindRoom(activity: AppCompatActivity, spec: RoomInfoQuery)

    /** The room is entered: its scene is shown. */
    suspend fun onReady()
}
