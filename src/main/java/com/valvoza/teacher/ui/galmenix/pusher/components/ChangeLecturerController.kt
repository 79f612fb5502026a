/*
 * Handles handing the lecturer role from one teacher to another in a live room. When the scene is
 * added, it replaces the context's StartLiveComponent with ChangeLecturerStartLive and listens for
 * the tickTeacher system action. Before a live starts, the teacher is asked to confirm if someone
 * else already holds the lecturer role. After a successful start, changeLecturer reloads the room
 * info and broadcasts tickTeacher. A client that receives this action prompts its own teacher to
 * confirm, then exits the room.
 */
package com.valvoza.teacher.ui.galmenix.pusher.components

import app.galmenix.scene.roomInfo

import app.galmenix.scene.imController

import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.sdk.ui.dialog.show
import com.valvoza.app.sdk.ui.dialog.showConfirm
import com.valvoza.base.tools.ext.isValid
import app.ext2.showToast
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.StartLiveComponent
import com.valvoza.teacher.ui.galmenix.common.components.currentTeacherId
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoLoader
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import app.live.meeting.components.meetingController
import com.valvoza.teacher.ui.galmenix.pusher.controllers.livePusherLiveConfig

class ChangeLecturerController : LiveScene() {
    /**
     * On confirm, it exits through whichever ExitRoomComponent is registered; if none is found,
     * confirming does nothing.
     */
    private fun onChangeLecturer(lecturerId: String, lecturerName: String) {
        //切换人是我自己的话，不提示
        if (lecturerId == liveContext.currentTeacherId()) return
        XEDialog.show(
            title = "“${lecturerName}”已成为新的主讲人，请确认本次切换是否完成",
            confirmAction = {
                liveContext.find(ExitRoomComponent::class)?.exitRoom()
            }
        )
    }


    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        val startLive = ChangeLecturerStartLive()
        // This must happen in onAdded so that later StartLiveComponent lookups in this context
        // return this subclass instead of the default.
        liveContext.put(StartLiveComponent::class, startLive)
        // The payload carries the new lecturer's teacherId and teacherName, which are the same
        // keys that changeLecturer sends.
        liveContext.imController.handleSystemAction("tickTeacher") { _, data ->
            val lecturerId = data.optString("teacherId")
            val lecturerName = data.optString("teacherName")
            onChangeLecturer(lecturerId, lecturerName)
        }

    }


    class ChangeLecturerStartLive : StartLiveComponent() {
        override fun prepareStartLive(startLive: (Any?) -> Unit) {
            val info = liveContext.roomInfo
            // The dialog is shown only when the room has a non-blank lecturerId that is not the
            // current teacher. For example, if lecturer "A" is live and teacher "B" starts, B gets
            // the dialog. startLive runs only from confirmAction, so dismissing the dialog starts
            // nothing.
            val isShowAlertDialog = !info.lecturerId.isBlank() && info.lecturerId != liveContext.currentTeacherId()
            if (isShowAlertDialog) {
                XEDialog.showConfirm(
                    title = "当前“${info.lecturerName}”正在直播。点击确认后，您将成为直播新的主讲人",
                    confirm = "确认",
                    confirmAction = { startLive(null) }
                )
            } else {
                startLive(null)
            }
        }

        override suspend fun onStartLiveSuccess(data: Any?) {
            // The pusher config is reset before the lecturer change. Any failure in changeLecturer
            // is reduced to a toast, so the live that already started is not aborted.
            liveContext.livePusherLiveConfig().reset()
            runCatching {
                changeLecturer()
            }.onFailure {
                showToast("切换主讲人失败")
            }
        }

        /**
         * Starting the live here means joining it through the meeting controller.
         */
        override suspend fun onStartLive(data: Any?) {
            liveContext.meetingController().joinLive()
        }

        private suspend fun changeLecturer() {
            val info = liveContext.roomInfo
            val originLecturerId = info?.lecturerId

            // If the room's lecturer is already the current teacher, nothing changes and the
            // method returns early. Otherwise, isTickTeacher also requires the original id to pass
            // isValid, which decides whether the old lecturer is notified.
            val isChanged = originLecturerId != liveContext.currentTeacherId()
            val isTickTeacher = originLecturerId.isValid() && isChanged
            liveContext.roomInfo
            if (!isChanged) return

            // The live status is updated before the room info is reloaded. The reloaded info then
            // replaces LiveRoomInfo in the context, so later roomInfo reads see the new lecturer.
            liveContext.livePusherController().updateLiveStatus()
            val query = liveContext.get(RoomInfoQuery::class)
            val loader = liveContext.get(RoomInfoLoader::class)
            val newInfo = loader.load(liveContext, query)
            liveContext.put(LiveRoomInfo::class, newInfo)

            if (isTickTeacher) {
                // The new lecturer's identity comes from the reloaded info, not from the info read
                // before the change.
                liveContext.imController.sendSystemAction(
                    "tickTeacher", JsonParams.build(
                        "teacherId" to newInfo.teacherId,
                        "teacherName" to newInfo.teacherName,
                        "teacherImg" to newInfo.teacherImg
                    )
                )
                showToast("您已获得【主播权】")
            }
        }
    }



}
