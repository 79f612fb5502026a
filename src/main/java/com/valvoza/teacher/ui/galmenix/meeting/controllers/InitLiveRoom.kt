/*
 * Prepares the activity on the main thread, initializes the controller, then resets the activity;
 * initialization failures go to the controller's failure handler.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import androidx.activity.ComponentActivity
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import com.valvoza.teacher.ui.galmenix.common.utils.reportError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initLiveRoom(
    activity: ComponentActivity,
    controller: MeetingController,
    roomInfo: RoomInfoQuery
) {
    withContext(Dispatchers.Main) {
      prepareActivity(activity)
    }
  runCatching {
      controller.onInitialize(controller.eventEmitter, roomInfo)
    controller.onInitializeSuccess()
  }.onFailure { t ->
    runCatching {
      // If the failure handler itself throws, the error is only reported, so resetActivity below
      // still runs.
      controller.onInitializeFailure(t)
    }.onFailure { subT ->
      subT.reportError()
    }
  }
  withContext(Dispatchers.Main) {
      resetActivity(activity)
  }
}
