/*
 * Shows the presenter's invitation to join the mic as a popup whose accept and refuse buttons
 * report the answer through the live context's own join-live controller. It holds at most one
 * popup at a time, and the caller closes it with dismiss when the invitation is cancelled or times
 * out.
 */
package com.valvoza.teacher.ui.galmenix.meeting.joinlive

import app.galmenix.plugin.context.BaseLiveComponent
import app.live.meeting.components.myselfJoinLiveController
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.app.sdk.ui.dialog.XEPopupDialog
import com.valvoza.teacher.ui.galmenix.common.findActivity

/**
 * 主讲人邀请连麦的弹窗：接受或拒绝邀请；邀请取消或超时时关闭。
 */
class MeetingJoinLiveDialogController : BaseLiveComponent() {

    private var popup: BasePopupView? = null

    fun show() {
        val activity = liveContext.findActivity() ?: return
        // Closes an invitation still on screen first, so a repeated invite replaces it rather than
        // stacking a second popup.
        dismiss()
        // Neither an outside tap nor back closes it, so only a button or dismiss does.
        popup = XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                XEPopupDialog(
                    activity, "连麦邀请", "主讲人邀请你连麦", true, false, "接受", "拒绝",
                    { liveContext.myselfJoinLiveController().agreeInviteJoinLive() },
                    { liveContext.myselfJoinLiveController().refuseInviteJoinLive() }
                )
            )
            .show()
    }

    fun dismiss() {
        popup?.dismiss()
        // Clearing the reference makes a second dismiss a no-op.
        popup = null
    }
}
