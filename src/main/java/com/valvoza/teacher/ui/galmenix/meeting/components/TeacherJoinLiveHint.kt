/*
 * Floats a hint above the anchor view that says how many host-side join-live users there are, with
 * up to two avatars and a "more" marker. onAdded subscribes to hostJoinLiveController's
 * linkMicUsers. Every change re-fills the text and avatars, then attaches the view to the
 * HintLayerComponent's layer, or removes it when the map is empty or the anchor is hidden. The
 * view is inflated once, lazily, and reused across attach and remove. Tapping the hint opens the
 * teacher list and removes it, and the close button only removes it.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components

import app.live.meeting.components.hostJoinLiveController

import app.galmenix.scene.requireActivity

import com.valvoza.teacher.ui.galmenix.R

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ui.dp2px
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.isViewVisible
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.tools.view.locationIn
import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.HintLayerComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.meeting.model.LinkMicUser
import app.galmenix.meeting.teacherlist.MeetingTeacherListLauncher

/**
 * 老师连麦提示
 */
class TeacherJoinLiveHint(
    private val anchorView: View
) : LiveScene() {

    /**
     * Renaming the generated getter avoids a JVM signature clash with the explicit getHintView
     * method below.
     */
    @get:JvmName("hintViewValue")
    private val hintView by lazy {
        inflateHintView()
    }

    private fun getHintView(): View {
        return hintView
    }

    @SuppressLint("InflateParams")
    private fun inflateHintView(): View {
        val inflater = LayoutInflater.from(anchorView.context)
        // Inflated without a parent, so the layout params come only from attachHintView.
        val view = inflater.inflate(R.layout.teacher_join_live_hint, null)
        view.initView()
        return view
    }

    private fun bindAvatar(
        imageView: ImageView,
        liveUser: LinkMicUser?
    ) {
        // A user with an empty avatar string keeps the view visible without loading a new image,
        // so it shows whatever it last displayed.
        imageView.setVisible(liveUser != null)
        if (liveUser == null) {
            return
        }
        liveUser.avatar.takeIf { it.isNotEmpty() }?.let {
            imageView.loadImage(it)
        }
    }

    private fun View.initView() {
        onClick {
            openTeacherList()
        }
        findViewById<ImageView>(R.id.join_live_hint_close)
            .also {
                it.expandClickArea()
                it.onClick {
                    hide()
                }
            }
    }

    private fun observeTeachers(liveContext: LiveContext) {
        // The observer is bound to the activity's lifecycle. Without an activity or a host
        // controller, the hint never appears.
        val activity = liveContext.requireActivity() ?: return
        liveContext.hostJoinLiveController()?.linkMicUsers()
            ?.observe(
                activity
            ) {
                onTeachersChanged(it)
            }
    }

    /**
     * Map keys are dropped, and the values keep the map's iteration order, which decides which
     * avatars are shown.
     */
    private fun onTeachersChanged(teachers: Map<Any, LinkMicUser>) {
        showTeachers(teachers.values.toList())
    }

    // region 提示相关

    private fun attachHintView() {
        // An attached hint keeps its first margins. It is only repositioned against the anchor
        // after hide detaches it and a later update attaches it again.
        if (getHintView().parent != null) {
            return
        }
        val controller =
            requireLiveContext().getComponent(HintLayerComponent::class)
        // Without a hint layer the text and avatars are filled in, but nothing is shown.
        val hintLayer = controller?.hintLayer
            ?: return
        val offset = anchorView.locationIn(hintLayer)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END

        )
        // Aligns the hint's right edge to the anchor. For example, a layer width of 1080, anchor
        // width 100 and offset.x 900 give 80, minus dp2px(43).
        layoutParams.rightMargin = hintLayer.measuredWidth - anchorView.measuredWidth - offset.x - dp2px(43)
        // Layer height minus offset.y is the distance from the anchor's top to the layer's bottom,
        // so the hint sits dp2px(8) above the anchor.
        layoutParams.bottomMargin = hintLayer.measuredHeight - offset.y + dp2px(8)
        hintLayer.addView(hintView, layoutParams)
    }

    private fun openTeacherList() {
        // The hint is removed after the launcher call, so it does not stay over the teacher list.
        MeetingTeacherListLauncher.showTeacherList(requireLiveContext().requireActivity())
        hide()
    }

    /**
     * 无论是否显示都会重新排版一遍
     */
    private fun showTeachers(
        newTeachers: List<LinkMicUser>
    ) {
        // With three users, the text is formatted with 3, avatars 1 and 2 show the first two
        // users, and the more marker is visible. With one user, only avatar 1 shows. An empty
        // list, or a hidden anchor, removes the hint instead.
        if (newTeachers.size > 0 && anchorView.isViewVisible()) {
            val name = getHintView().findViewById<TextView>(R.id.join_live_hint_text)
            name.text =
                String.format(
                    anchorView.context.getString(R.string.teacher_join_live_hint_count),
                    newTeachers.size
                )

            val hover1 = getHintView().findViewById<QMUIRadiusImageView2>(R.id.join_live_hint_avatar_1)
            bindAvatar(hover1, newTeachers.getOrNull(0))

            val hover2 = getHintView().findViewById<QMUIRadiusImageView2>(R.id.join_live_hint_avatar_2)
            bindAvatar(hover2, newTeachers.getOrNull(1))
            val hover3 = getHintView().findViewById<QMUIRadiusImageView2>(R.id.join_live_hint_avatar_more)
            hover3.setVisible(newTeachers.size > 2)

            attachHintView()
            return
        }
        hide()
    }

    // endregion

    // region 生命周期

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        observeTeachers(liveContext)
    }

    /**
     * Does nothing when the hint is not attached. The first call inflates the view if it was never
     * created.
     */
    fun hide() {
        getHintView().let {
            val parent = it.parent as? ViewGroup
            parent?.removeView(it)
        }
    }

    // endregion

}
