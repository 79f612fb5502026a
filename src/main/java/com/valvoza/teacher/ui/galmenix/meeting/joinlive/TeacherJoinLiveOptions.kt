/*
 * Shows an options dialog for one joined user, identified by the id, name and avatar that show
 * passes as fragment arguments. initData reads those arguments, fills the header and wires the
 * quit and mic buttons. The host controller's join time decides whether a repeating
 * UIRefreshingTask keeps the elapsed-time label updated. The meeting room's liveUsers stream keeps
 * micEnabled and the mic icon in sync, and dismisses the dialog once the user is no longer an
 * online joined user. Quitting hands off to showQuitLiveDialog and closes this dialog.
 */
package com.valvoza.teacher.ui.galmenix.meeting.joinlive

import androidx.fragment.app.FragmentActivity
import ui.dp2px
import com.valvoza.base.theme.getResString
import com.valvoza.base.tools.ext.getArgument
import app.ext2.hide
import app.ext2.loadImage
import com.valvoza.base.tools.ext.observe
import app.ext2.setOnClick
import app.ext2.show
import com.valvoza.base.tools.task.UIRefreshingTask
import com.valvoza.base.tools.task.start
import com.valvoza.base.tools.time.formatDuration
import com.valvoza.base.tools.view.setDrawable
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.dialog.GalmeNixDialogFragment
import galmenix.dialog.GalmeNixDialogManager
import com.valvoza.teacher.ui.galmenix.common.utils.currentServerTime
import com.valvoza.teacher.ui.galmenix.meeting.components.getHostController
import com.valvoza.teacher.ui.galmenix.meeting.components.getMeetingRoom
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.showQuitLiveDialog
import com.valvoza.teacher.ui.galmenix.meeting.model.LiveUser
import com.valvoza.teacher.ui.galmenix.meeting.model.isJoinLiveUser
import kotlinx.android.synthetic.main.dialog_teacher_join_live_options.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 教师连麦的选项
 */
class TeacherJoinLiveOptions : GalmeNixDialogFragment() {

    companion object {
        private const val ARG_USER_ID = "userId"
        private const val ARG_USER_NAME = "userName"
        private const val ARG_USER_AVATAR = "userAvatar"

        fun show(activity: FragmentActivity?, userId: String, userName: String?, userAvatar: String?) {
            GalmeNixDialogManager.showDialog(
                activity,
                TeacherJoinLiveOptions().withArguments(
                    ARG_USER_ID to userId,
                    ARG_USER_NAME to userName,
                    ARG_USER_AVATAR to userAvatar,
                ),
                {
                    setContentBackground(null)
                    // Made non-cancelable. The shown code closes it from the cancel button, the
                    // quit option or a liveUsers update.
                    setCancelable(false)
                    setCornerRadius(dp2px(8))
                },
            )
        }
    }

    private lateinit var userId: String
    private var userName: String? = null
    private var micEnabled: Boolean? = null
    /**
     * -1 marks no known join time. refreshJoinState treats any value not above zero as not joined.
     */
    private var joinStartTime: Long = -1L

    /**
     * Built lazily, so the task exists only once refreshJoinState finds a join time. Repeating
     * keeps refreshJoinLiveState ticking.
     */
    private val refreshingTask: UIRefreshingTask by lazy {
        UIRefreshingTask(this, ::refreshJoinLiveState).apply {
            isRepeating = true
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_teacher_join_live_options

    override fun initData() {
        super.initData()
        // The user id argument is required. show always supplies it, and a missing one fails here
        // with a NullPointerException.
        userId = getArgument<String>(ARG_USER_ID)!!
        userName = getArgument(ARG_USER_NAME)
        val userAvatar = getArgument<String>(ARG_USER_AVATAR)

        user_avatar.loadImage(userAvatar, circleCrop = false)
        user_name.text = userName
        cancel.setOnClick { dismiss() }

        refreshJoinState()

        option_quit_live.setOnClick { confirmQuitLive() }
        option_mic.setOnClick { toggleMic() }

        observe(getMeetingRoom(liveContext).liveUsers, this) { users: List<LiveUser> ->
            // 查找当前用户对应的连麦用户
            val liveUser = users
                .firstOrNull { it.userId == userId && isJoinLiveUser(it) }
            // Receives null when no entry matches both the id and isJoinLiveUser, which closes the
            // dialog.
            handleLiveState(liveUser)
        }
    }

    private fun refreshJoinState() {
        val controller = getHostController(liveContext)

        joinStartTime = controller?.getJoinTime(userId) ?: -1L
        if (joinStartTime > 0L) {
            user_status.show()
            refreshingTask.start()
        } else {
            user_status.hide()
        }
    }

    /**
     * 确认结束连麦
     */
    private fun confirmQuitLive() {
        liveContext.showQuitLiveDialog(userId, userName)
        dismiss()
    }

    private fun refreshJoinLiveState() {
        user_status.text = buildString {
            append(getResString(R.string.joining_live))
            // Server time minus join time is in milliseconds and is shown as whole seconds. A join
            // 65,400 ms ago passes 65 to formatDuration. A zero or negative gap leaves only the
            // label.
            val deltaTime = currentServerTime() - joinStartTime
            if (deltaTime > 0L) {
                append(" " + (deltaTime / 1000).formatDuration())
            }
        }
    }

    /**
     * 切换麦克风
     */
    private fun toggleMic() {
        // micEnabled and the icon change at once, so a second tap reverts. The next liveUsers
        // update resets both to the reported state.
        val micOn = !(micEnabled ?: return)
        // micEnabled stays null until the first liveUsers update, so taps before it do nothing.
        // When there is no host controller the call is skipped, but the local state still flips.
        getHostController(liveContext)?.setUserMic(userId, micOn)
        micEnabled = micOn
        updateMicIcon(micOn)
    }

    private fun updateMicIcon(micOn: Boolean) {
        option_mic.setDrawable(
            top = if (micOn) R.mipmap.ic_mic_on else R.mipmap.ic_mic_off,
        )
    }

    private fun handleLiveState(liveUser: LiveUser?) {
        // Null, offline or not-joined users all fall through to dismiss. An online user overwrites
        // any optimistic toggle with the reported mic state.
        if (liveUser?.isOnline == true) {
            micEnabled = liveUser.isMicOn
            updateMicIcon(liveUser.isMicOn)
        } else {
            // 已下麦，关闭对话框
            dismiss()
        }
    }
}
