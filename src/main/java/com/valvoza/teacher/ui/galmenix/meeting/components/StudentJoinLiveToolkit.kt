/*
 * Shows a badge on the join-live toolkit button with the number of pending join-live requests, and
 * opens the student list dialog when the button is tapped. Counts change through increment,
 * decrement and reset. Each of these updates pendingCount under a lock and posts it to
 * countLiveData, and the observer registered in onAdded passes every applied value to updateBadge.
 * When the live state turns live, a highlight guide points at the button after 500 ms, once per
 * account. onAdded must run before increment or decrement, since both call requireLiveContext.
 */
package com.valvoza.teacher.ui.galmenix.meeting.components

import app.galmenix.scene.requireActivity

import com.valvoza.teacher.ui.galmenix.R

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import ui.dp2px
import com.flyco.tablayout.widget.MsgView
import app.ext2.gone
import app.ext2.isViewVisible
import app.ext2.observeWith
import app.ext2.onClick
import app.ext2.runDelayed
import app.ext2.visible
import com.valvoza.app.sdk.account.AccountManager
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.parameter.MarginOffset
import com.valvoza.student.StudentPreferences
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.applyLiveComponents
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.MeetingStudentListDialogController

class StudentJoinLiveToolkit(
    private val rootView: View
) : LiveScene() {

    /**
     * Badge view inside rootView; updateBadge styles it by default.
     */
    private val liveCountView = rootView.findViewById<MsgView>(R.id.toolkit_student_join_live_count)
    private val countLiveData = MutableLiveData(0)

    /**
     * Read once at construction, so it is always 0 here because countLiveData starts at 0.
     */
    private val initialCount: Int = countLiveData.value ?: 0
    /**
     * Kept beside countLiveData because postValue applies on the main thread later, so
     * countLiveData.value can lag behind several quick calls.
     */
    private var pendingCount: Int = initialCount

    @SuppressLint("SetTextI18n")
    private fun updateBadge(liveSize: Int, view: MsgView = liveCountView) {
        if (liveSize <= 0) {
            gone(view)
        } else {
            visible(view)
        }
        // When the params are not margin params, only visibility changes and the size and text
        // keep their old values.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val displayMetrics = view.resources.displayMetrics
        if (liveSize <= 0) {
            // 清空样式
            view.text = ""
            view.setStrokeWidth(0)
            params.width = (5f * displayMetrics.density).toInt()
            params.height = (5f * displayMetrics.density).toInt()
            view.layoutParams = params
            return
        }
        params.height = (14f * displayMetrics.density).toInt()
        params.topMargin = dp2px(4f)
        when (liveSize) {
            in 1..9 -> {
                view.text = liveSize.toString()
                val padding = 0
                view.setPadding(padding, padding, padding, padding)

                params.width = (14f * displayMetrics.density).toInt()
                params.rightMargin = dp2px(10)
            }

            in 10..99 -> {
                view.text = liveSize.toString()
                view.setPadding(
                    (6f * displayMetrics.density).toInt(),
                    0,
                    (6f * displayMetrics.density).toInt(),
                    0
                )

                // Wrap content lets two digits widen the badge instead of clipping them in the
                // 14dp box.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT

                params.rightMargin = dp2px(4f)
            }

            else -> {
                view.text = "99+"

                view.setPadding(
                    (6f * displayMetrics.density).toInt(),
                    0,
                    (6f * displayMetrics.density).toInt(),
                    0
                )

                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.rightMargin = dp2px(4f)
            }
        }
        view.layoutParams = params
    }

    /**
     * Components are applied before the observers are registered, so the live-state source and the
     * other components are in place when the first value arrives.
     */
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        applyLiveComponents(liveContext, rootView)
        LiveComponentHelper.liveState(liveContext).stateData()
            .observeWith(lifecycleOwner()) { isLive ->
                if (isLive) {
                    // With no activity, no guide is shown for this state change.
                    liveContext.requireActivity()?.let { activity ->
                        activity.runDelayed(500) {
                            // 每个账号只展示一次引导
                            StudentPreferences.run {
                                // The account's user id is the preference key, and the flag is
                                // written before the guide is shown. A second live session, or a
                                // second live=true value, skips it for the same account.
                                if (getBoolean(AccountManager.userId())) {
                                    return@runDelayed
                                }
                                putBoolean(AccountManager.userId(), true)
                            }
                            // The tips layout is placed below the icon and aligned to its end
                            // edge, with a transparent background, and back presses are not
                            // intercepted.
                            HighlightPro.with(activity)
                                .setHighlightParameter {
                                    HighlightParameter.Builder()
                                        .setConstraints(
                                            Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight
                                        )
                                        .setHighlightView(rootView.findViewById<ImageView>(R.id.toolkit_student_join_live_icon))
                                        .setMarginOffset(
                                            MarginOffset()
                                        )

                                        .setTipsViewId(R.layout.student_join_live_guide)
                                        .build()
                                }
                                .setBackgroundColor(0)
                                .interceptBackPressed(false)
                                .show()
                        }
                    }

                }
            }

        // Opening the list is posted to the view's queue, so it runs after this click handler. The
        // reset happens right away and clears the badge for requests the teacher is about to see.
        rootView.onClick {
            // 点击连麦申请，直接跳转到连麦申请列表
            it.post {
                showStudentList(liveContext)
            }
            reset()
        }
        // Each applied count, including the initial 0, restyles the badge.
        countLiveData.observeWith(lifecycleOwner()) {
            updateBadge(it)
        }
    }

    /**
     * If no dialog controller is registered in the context, the tap only resets the count.
     */
    private fun showStudentList(liveContext: LiveContext) {
        val controller =
            liveContext.getComponent(MeetingStudentListDialogController::class)
        if (controller != null) {
            controller.show()
        }
    }

    /**
     * Requests are not counted while the button is hidden or while the list dialog is already
     * open. Callers may come from any thread, and the lock keeps read-modify-post of pendingCount
     * atomic.
     */
    @Synchronized
    fun increment() {
        if (!rootView.isViewVisible()) {//如果没有连麦按钮显示，直接不请求了
            return
        }
        val controller =
            requireLiveContext().getComponent(MeetingStudentListDialogController::class)
        if (controller != null && controller.isShowing) {
            return
        }
        // pendingCount holds the last posted value, including any not yet applied on the main
        // thread.
        pendingCount += 1
        countLiveData.postValue(pendingCount)
    }

    /**
     * Returns the value already applied on the main thread, which can trail pendingCount until the
     * posted value lands.
     */
    fun getCount(): Int {
        return countLiveData.value ?: 0
    }

    @Synchronized
    fun decrement() {
        if (!rootView.isViewVisible()) {//如果没有连麦按钮显示，直接不请求了
            return
        }
        val controller =
            requireLiveContext().getComponent(MeetingStudentListDialogController::class)
        if (controller != null && controller.isShowing) {
            return
        }
        // Clamped at zero, so a decrement with pendingCount 0 posts 0 again rather than -1.
        pendingCount = maxOf(pendingCount - 1, 0)
        countLiveData.postValue(pendingCount)
    }

    @Synchronized
    fun reset() {
        // Unlike increment and decrement, reset is not skipped when the button is hidden or the
        // dialog is open.
        pendingCount = 0
        countLiveData.postValue(0)
    }

}
