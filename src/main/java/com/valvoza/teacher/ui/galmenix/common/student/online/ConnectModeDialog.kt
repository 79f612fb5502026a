/*
 * Shows a bottom sheet for one online student with their name and avatar and options to connect by
 * video, by audio, or cancel. Picking video or audio closes the sheet first and then calls
 * handleMic with micMode 1 or 2. handleMic acts on the student's status. At 0 it logs a tracking
 * event and sends a mic request through the meeting manager, mapping the returned error codes to a
 * dialog or toasts. At 1 it asks for confirmation before accepting the student's pending request.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import com.valvoza.teacher.ui.galmenix.R

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext2.toastText
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.ext2.loadImage
import app.ext2.onClick
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.getContext
import com.valvoza.teacher.ui.galmenix.common.components.getTracker
import com.valvoza.teacher.ui.galmenix.meeting.components.getMeetingManager
import com.valvoza.teacher.ui.galmenix.meeting.model.OnlineStudentEntry

class ConnectModeDialog constructor(
    val liveContext: LiveContext,
    var item: OnlineStudentEntry
) : BottomPopupView(getContext(liveContext)) {

    companion object {
        /**
         * This builds the popup without a shadow background, shows it at once and returns the
         * shown view.
         */
        fun create(liveContext: LiveContext, item: OnlineStudentEntry): BasePopupView {
            return XPopup.Builder(getContext(liveContext))
                .hasShadowBg(false)
                .asCustom(ConnectModeDialog(liveContext, item))
                .show()
        }
    }

    /**
     * Only statuses 0 and 1 are handled; any other status makes the chosen option do nothing
     * beyond closing the sheet.
     */
    private fun handleMic(item: OnlineStudentEntry, micMode: Int) {
        when (item.status) {
            0 -> {
                getTracker(liveContext).track("邀请连麦-在线学员列表")
                getMeetingManager(liveContext).requestMic(1, item.id, item.name, item.avatar, micMode) { errorCode, errorMsg ->
                    // 2: no free mic seat, 7: student is muted, 3: student has left the room
                    when (errorCode) {
                        2 -> {
                            XEDialog.showDialog(
                                content = "连麦人数已达上限,无法继续连麦",
                                isShowCancel = false,
                                confirmString = "确认",
                                onConfirm = {},
                            )
                        }
                        7 -> {
                            toastText("该学员“${item.name}”已被禁言,无法邀请学员连麦")
                        }
                        3 -> {
                            toastText("学员“${item.name}”已离开直播间，操作无效")
                        }
                        else -> {
                            // Any code other than 2, 7 or 3 shows the server-supplied errorMsg as
                            // a toast.
                            toastText(errorMsg)
                        }
                    }
                }
            }
            1 -> {
                XEDialog.showDialog(
                    content = "该学员正在申请连麦",
                    confirmString = "接受申请",
                    onConfirm = {
                        getMeetingManager(liveContext).acceptMic(item.id)
                    })
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.studentName).text = item.name
        findViewById<ImageView>(R.id.studentAvatar).loadImage(
            item.avatar,
            R.drawable.default_avatar,
            R.drawable.default_avatar,
            circleCrop = true
        )
        // dismissWith runs handleMic only after the sheet has closed, so any follow-up dialog
        // opens once the sheet is gone.
        findViewById<LinearLayout>(R.id.connectVideo).onClick {
            dismissWith {
                handleMic(item, 1)
            }
        }

        findViewById<LinearLayout>(R.id.connectAudio).onClick {
            dismissWith {
                handleMic(item, 2)
            }
        }

        findViewById<LinearLayout>(R.id.cancelConnect).onClick {
            dismiss()
        }
    }

    /**
     * Gives BottomPopupView the layout that holds the studentName, studentAvatar, connectVideo,
     * connectAudio and cancelConnect views used in onCreate.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_connect_mode
}
