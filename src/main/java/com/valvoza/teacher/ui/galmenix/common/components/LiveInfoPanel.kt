/*
 * Shows the teacher's avatar and name in a top panel and ties the panel's back button and
 * visibility to live state. When the context has no room info, the panel is hidden on add and
 * nothing is bound. Otherwise observers are bound first and the teacher info is filled in after.
 * The back button asks an ExitRoomComponent, if one is registered, to leave the room. The button
 * hides while the live is started, and the whole panel hides while clear-screen is on.
 */
package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.scene.roomInfo

import app.galmenix.scene.clearScreen

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene

class LiveInfoPanel(private val rootView: View) : LiveScene() {

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        val room = liveContext.roomInfo
        rootView.setVisible(room != null)
        if (room == null) {
            return
        }

        bindObservers()
        bindTeacherInfo(room)
    }

    /**
     * 绑定老师信息
     */
    private fun bindTeacherInfo(room: LiveRoomInfo) {
        // The same default teacher avatar serves as both the placeholder and the error image.
        val avatarIv = rootView.findViewById<QMUIRadiusImageView2>(R.id.live_teacher_avatar)
        avatarIv.loadImage(
            room.userAvatarUrl,
            R.mipmap.ic_live_teacher_default_avtar,
            R.mipmap.ic_live_teacher_default_avtar
        )

        val nameTv = rootView.findViewById<TextView>(R.id.topTeacherName)
        nameTv.text = room.userName
    }

    private fun bindObservers() {
        val backImageView = rootView.findViewById<FrameLayout>(R.id.live_back)
        backImageView.onClick {
            liveContext.get(ExitRoomComponent::class)?.exitRoom()
        }

        // The back button shows only before the live starts, so a true value from isStarted hides
        // it.
        LiveComponentHelper.stateOf(liveContext).isStarted
            .observe(lifecycleOwner) { isInProgress -> updateBackButton(isInProgress) }

        val componentClear = liveContext.clearScreen
        // If the context has no clearScreen, the panel never reacts to clear-screen changes.
        componentClear?.clearScreenState?.observe(lifecycleOwner) { isClear -> onClearScreenChanged(isClear) }
    }

    private fun updateBackButton(isInProgress: Boolean) {
        rootView.findViewById<FrameLayout>(R.id.live_back).setVisible(!isInProgress)
    }

    private fun onClearScreenChanged(isClear: Boolean) {
        setControlsVisible(isClear)
    }

    /**
     * A true clear flag hides the root view, and false shows it again.
     */
    private fun setControlsVisible(clear: Boolean) {
        rootView.setVisible(!clear)
    }
}
