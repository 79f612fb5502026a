/*
 * Binds one online-student row in a multi-type list. It loads the avatar with a placeholder and
 * highlights the current search keyword in the name. It then sets the lock icon, the mic icon and
 * the connecting animation from the student's muteState and status and from the room's mic-toggle
 * controller. Taps on the mic icon or the animation go to itemClickListener. Taps on the action
 * button go to actionListener. getKetWord is read on every bind, so the highlight follows whatever
 * keyword is current at that moment.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import com.valvoza.teacher.ui.galmenix.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.valvoza.base.theme.ThemeHelper
import app.ext2.gone
import app.ext2.invisible
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setVisibleIf
import app.ext2.show
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.model.OnlineStudentEntry
import app.ui.highlightKeyword

class StudentOnlineItemBinder(
    val liveContext: LiveContext,
    val actionListener: ((collectItem: View, data: OnlineStudentEntry) -> Unit)? = null,
    val itemClickListener: ((data: OnlineStudentEntry) -> Unit)? = null,
    var getKetWord: () -> String,
) : MultiTypeBinder<OnlineStudentEntry>(R.layout.itemLayout) {

    override fun AdapterHolder.onBindData(data: OnlineStudentEntry, position: Int) {

        val avatar = containerView?.findViewById<ImageView>(R.id.studentAvatar)!!
        avatar.loadImage(
            data.avatar,
            R.mipmap.avatarPlaceholder,
            R.mipmap.avatarPlaceholder,
            true
        )

        // An empty keyword becomes null, so the name is shown plain; a keyword such as "an" is
        // passed to highlightKeyword with nameColor.
        val keyword = getKetWord().takeIf { it.isNotEmpty() }


        containerView?.findViewById<TextView>(R.id.nameText)!!.text = keyword?.let {
            data.name.highlightKeyword(ThemeHelper.getColor(R.color.nameColor), it)
        } ?: data.name

        val micImageView = containerView?.findViewById<ImageView>(R.id.linkMicIm)!!
        val micImageDynamicView = containerView?.findViewById<LottieAnimationView>(R.id.connectingMic)!!
        val lockImageView = containerView?.findViewById<ImageView>(R.id.isForbiddenIm)!!

        // With the toggle on, status 3 shows the animation and hides the icon; any other status
        // shows the icon instead. With the toggle off, both branches show the same dimmed muted
        // icon, so only the lock icon tells the two states apart.
        if (data.muteState == 1) {// 已禁言
            lockImageView.show()
            if (isConnectEnabled()) {
                micImageView.setImageResource(R.drawable.galmenix_meeting_mic_volume)
                // A muted student who is not connected gets a dimmed icon, unlike the full-opacity
                // icon at the same status in the unmuted branch.
                if (data.status != 3) {// 非连麦中
                    micImageView.alpha = 0.3F
                } else {// 连麦中
                    micImageView.alpha = 1F
                }
                micImageDynamicView.setVisibleIf(
                    data.status == 3
                )
                micImageView.setVisibleIf(
                    data.status != 3
                )
            } else {
                micImageView.setImageResource(R.drawable.micMuted)
                micImageView.alpha = 0.3F
                micImageDynamicView.gone()
                micImageView.show()
            }
        } else {// 未禁言
            lockImageView.invisible()
            if (isConnectEnabled()) {
                micImageView.setImageResource(R.drawable.galmenix_meeting_mic_volume)
                micImageView.alpha = 1F
                micImageDynamicView.setVisibleIf(
                    data.status == 3
                )
                micImageView.setVisibleIf(
                    data.status != 3
                )
            } else {
                micImageView.setImageResource(R.drawable.micMuted)
                micImageView.alpha = 0.3F
                micImageDynamicView.gone()
                micImageView.show()
            }
        }

        // Listeners are set on every bind so each lambda captures this row's data rather than data
        // from an earlier bind.
        micImageView.setOnClick {
            itemClickListener?.invoke(data)
        }

        val operatorView = containerView?.findViewById<ImageView>(R.id.actionButton)!!

        operatorView.setOnClick {
            // The mic icon, not the action button, is passed as the view argument.
            actionListener?.invoke(micImageView, data)
        }

        // 连麦中的动效与连麦图标响应相同的点击
        micImageDynamicView.setOnClick {
            itemClickListener?.invoke(data)
        }

    }

    /** Students may connect (the room's co-hosting switch is on). */
    private fun isConnectEnabled() = MeetingComponentHelper.getMicToggleController(liveContext)?.enabled == true

    // Runs the block only while the live component reports a connection.
    private inline fun runWhenConnected(index: Int = 0, block: () -> Unit) {
        // This gates only on the room-wide mic toggle, the same check the binder uses, and looks
        // at no per-student state.
        if (isConnectEnabled()) {
            block()
        }
    }

}
