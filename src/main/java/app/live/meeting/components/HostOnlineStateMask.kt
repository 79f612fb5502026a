/*
 * Drives a StateMask overlay from the teacher-online state in the context's UserListManager:
 * online hides the mask, and offline shows a waiting icon whose text depends on whether the
 * meeting has a host. Observation starts in init and is bound to the context's activity, so no
 * updates arrive if there is no activity at construction. The hostOnline flag records whether the
 * host has been seen online, which selects between the two offline cases. The flag is cleared only
 * when the meeting turns out to have no host.
 */
package app.live.meeting.components

import app.galmenix.scene.activity

import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import app.live.meeting.info.hasHost
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.StateMask
import ui.getString

class HostOnlineStateMask(
    context: LiveContext,
    parent: ViewGroup,
) : StateMask(context, parent) {

    /**
     * Becomes true on the first online report; going offline leaves it true, and only showNoHost
     * resets it.
     */
    private var hostOnline = false

    init {
        observeOnlineState(context)
    }

    private fun observeOnlineState(context: LiveContext) {
        // The activity is nullable; without one no observer is registered and the mask never
        // changes.
        context.activity?.let {
            // The activity is the lifecycle owner, so updates follow the activity's lifecycle.
            context.meetingTeacherList().teacherOnline.observe(it, Observer { onlineState ->
                accept(onlineState)
            })
        }
    }

    /**
     * 根据主播在线状态切换遮罩
     */
    private fun accept(teacherOnline: Boolean) {
        if (teacherOnline) {
            markHostOnline()
        } else {
            // Looked up on each offline update; a missing LiveMeetingRoomInfo component is treated
            // the same as having no host.
            val info = liveContext.meetingInfo()
            if (info != null && info.hasHost()) {
                // 没有进直播间 / 中途离开
                if (hostOnline) {
                    showHostOffline()
                } else {
                    showHostLeft()
                }
            } else {
                showNoHost()
            }
        }
    }

    private fun showStateText(@StringRes text: Int, @StringRes hint: Int? = null) {
        // Every state uses the same waiting icon; the hint string is resolved only when given,
        // otherwise null is passed on.
        state(R.mipmap.galmenix_state_waiting, getString(text), hint?.let { getString(it) })
    }

    /**
     * 主播离开了直播间
     */
    private fun showHostOffline() = showStateText(R.string.galmenix_state_host_offline).also {
        show()
    }

    private fun showHostLeft() = showStateText(R.string.galmenix_state_host_offline).also {
        show()
    }

    /**
     * 主播在线，隐藏遮罩
     */
    private fun markHostOnline() {
        hostOnline = true
        dismiss()
    }

    /**
     * 尚未形成房主
     */
    private fun showNoHost() {
        hostOnline = false
        showStateText(R.string.galmenix_state_no_host, R.string.galmenix_state_no_host_hint).also {
            show()
        }
    }
}
