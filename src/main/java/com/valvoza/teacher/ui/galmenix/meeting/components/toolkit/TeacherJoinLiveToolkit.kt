/*
 * Drives the teacher's join-live button from two observed sources: the guest join-live
 * controller's connect state and the host's online flag. Both observers are tied to the activity's
 * lifecycle. Each change picks one of four looks: enabled, dimmed, processing or on stage. Every
 * look goes through applyState, which switches between the icon and the Lottie animation and
 * installs that look's click action. Host online changes only affect the button while the teacher
 * is off stage, so they never override a processing or on-stage look.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components.toolkit

import app.live.meeting.components.hostJoinLiveController

import app.galmenix.scene.requireActivity

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.ext2.setOnSingleClickListener
import app.ext2.setVisible
import app.ext2.showToast
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.guidance.GuestJoinLiveGuidance
import com.valvoza.teacher.ui.galmenix.meeting.joinlive.MeetingJoinLiveDialogController
import app.galmenix.meeting.teacherlist.ConnectState as TeacherListState

/**
 * 讲师连麦按钮 Widget
 */
class TeacherJoinLiveToolkit(
    private val rootView: View
) : LiveScene() {

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)

        observeLiveState(liveContext)
    }

    private fun observeLiveState(liveContext: LiveContext) {
        // Without an activity there is no lifecycle owner, so no observer is registered and the
        // button keeps its layout look.
        val activity = liveContext.requireActivity() ?: return
        // 连麦申请状态变化
        MeetingComponentHelper.getGuestJoinLiveController(liveContext)?.state?.observe(activity) {
            onTeacherStateChanged(liveContext, it)
        }
        // 主讲人在线状态变化
        liveContext.hostJoinLiveController()?.hostOnlineData()?.observe(activity) {
            onHostOnlineChanged(liveContext, it)
        }
    }

    private fun onTeacherStateChanged(liveContext: LiveContext, state: TeacherListState?) {
        // States outside these branches, including null, leave the button unchanged.
        if (state is TeacherListState.NotLinked) {
            // 主讲人不在房间时不允许连麦，按钮置灰
            if (liveContext.hostJoinLiveController()?.isHostOnline() == true) {
                showJoinLiveEnabled()
            } else {
                showJoinLiveDisabled()
            }
        } else if (state is TeacherListState.Linking) {
            showOnStage()
        } else if (state is TeacherListState.ApplyLinking || state is TeacherListState.InviteLinking || state is TeacherListState.Connecting || state is TeacherListState.Disconnecting) {
            showJoinLiveProcessing()
        }
    }

    private fun onHostOnlineChanged(liveContext: LiveContext, hostOnline: Boolean) {
        val controller = MeetingComponentHelper.getGuestJoinLiveController(liveContext) ?: return
        // The host flag matters only while the teacher is off stage. Otherwise, a host going
        // offline mid-link would replace the on-stage animation with the dimmed icon.
        if (controller.isOffStage()) {
            if (hostOnline) {
                showJoinLiveEnabled()
            } else {
                showJoinLiveDisabled()
            }
        }
    }

    /**
     * 连麦UI隐藏
     */
    private fun onLinkMicUiDismissed() {
        // Each component is optional, so only the dialogs that are present are dismissed.
        liveContext.getComponent(MeetingJoinLiveDialogController::class)?.dismiss()
        liveContext.getComponent(GuestJoinLiveGuidance::class)?.dismiss()
    }

    /**
     * 显示结束连麦确认弹窗
     */
    private fun showEndLinkMicConfirm() {
        XEDialog.showDialog(
            content = "确认结束连麦吗?",
            title = null,
            confirmString = "确认",
            onConfirm = {
                MeetingComponentHelper.getGuestJoinLiveController(liveContext)?.quitLive()
            }
        )
    }

    private fun showJoinLiveEnabled() {
        // The dialog and guidance are closed before requesting, so the old link-mic UI does not
        // stay over the new request.
        applyState(
            icon = R.drawable.ic_join_live,
            onClick = {
                onLinkMicUiDismissed()
                MeetingComponentHelper.getGuestJoinLiveController(liveContext)?.requestJoinLive()
            }
        )
    }

    private fun showJoinLiveDisabled() {
        // The button stays enabled and only looks dimmed, so a tap still reaches the toast
        // explaining why joining is blocked.
        applyState(
            icon = R.drawable.ic_join_live,
            dim = true,
            onClick = {
                showToast("主讲人进入直播间后才能连麦互动")
            }
        )
    }

    private fun showJoinLiveProcessing() {
        applyState(
            anim = R.raw.join_live_processing,
            onClick = { onLinkMicUiDismissed() }
        )
    }

    private fun showOnStage() {
        // Tapping while on stage asks for confirmation, and only the confirm action calls
        // quitLive.
        applyState(
            anim = R.raw.join_live_on_stage,
            onClick = { showEndLinkMicConfirm() }
        )
    }

    /**
     * A value of 0 for icon or anim means "not shown". For example, showJoinLiveDisabled passes an
     * icon and dim=true, so the Lottie view is hidden, the icon shows at 0.4 alpha and the root
     * stays enabled and clickable.
     */
    private fun applyState(
        @DrawableRes icon: Int = 0,
        @RawRes anim: Int = 0,
        enabled: Boolean = true,
        dim: Boolean = !enabled,
        onClick: (() -> Unit)? = null
    ) {
        // 动画
        rootView.findViewById<LottieAnimationView>(R.id.lottie_join_live).apply {
            setVisible(anim != 0)
            alpha = if (dim) 0.4f else 1.0f
            if (anim != 0) {
                setAnimation(anim)
                playAnimation()
            } else {
                // Cancelling stops an animation left over from an earlier processing or on-stage
                // look.
                cancelAnimation()
            }
        }
        // 连麦图标
        rootView.findViewById<ImageView>(R.id.iv_join_live).apply {
            setVisible(icon != 0)
            alpha = if (dim) 0.4f else 1.0f
            // setImageResource is skipped for 0, so a hidden icon keeps its last image.
            icon.takeIf { it != 0 }?.let { setImageResource(it) }
        }
        // 执行布局
        rootView.apply {
            // The whole button is hidden only when neither an icon nor an animation is given.
            setVisible(!(icon == 0 && anim == 0))
            isEnabled  = enabled
            setOnSingleClickListener {
                onClick?.invoke()
            }
        }
    }
}
