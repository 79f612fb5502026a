/*
 * Sets up the meeting's live scene and registers a different set of UI components for the host
 * than for other users. Each component is registered under its own class as the key. View lookups
 * by resource id go through a cache so that components sharing a button get the same View. The
 * cache is emptied when the view is destroyed.
 */
package com.valvoza.teacher.ui.galmenix.meeting.scene

import app.live.meeting.components.isHost

import com.valvoza.teacher.ui.galmenix.R

import android.view.View
import android.widget.ImageView
import com.valvoza.teacher.ui.galmenix.common.components.StartLiveController
import com.valvoza.teacher.ui.galmenix.common.scene.BroadcastingScene
import com.valvoza.teacher.ui.galmenix.meeting.components.GuestLiveComponent
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.components.TeacherJoinLiveHint
import com.valvoza.teacher.ui.galmenix.meeting.components.UserEnterExitHint
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.TeacherJoinLiveToolkit
import com.valvoza.teacher.ui.galmenix.meeting.components.toolkit.TeacherListToolkit
import com.valvoza.teacher.ui.galmenix.meeting.guidance.GuestJoinLiveGuidance

class MeetingBroadcastingScene : BroadcastingScene() {

    override fun initComponents() {
        // The base scene's components are registered first, and the meeting components below come
        // after them.
        super.initComponents()

        // 初始化用户进入/退出提示
        val component = UserEnterExitHint()
        registerComponent(UserEnterExitHint::class, component)

        // The host gets the start-publishing and teacher-list tools. Everyone else gets the
        // join-live toolkit, the guest connect component and its guidance.
        if (liveContext.isHost()) {
            // The host's start button, as the meeting's live scene has it (the single lecturer's is the base scene's)
            registerComponent(StartLiveController::class, StartLiveController(findView(R.id.btn_start_publishing)!!))

            // 初始化教师列表工具包
            val toolkitInstance = TeacherListToolkit(findView(R.id.toolkit_teacher_list) as ImageView)
            // The cast throws if the id is missing or the view is not an ImageView.
            registerComponent(TeacherListToolkit::class, toolkitInstance)

            // 教师加入直播
            val joinLiveHint = TeacherJoinLiveHint(findView(R.id.toolkit_teacher_list) as ImageView)
            // This hint is anchored on the same teacher-list button as the toolkit above, and the
            // cache returns the same View instance.
            registerComponent(TeacherJoinLiveHint::class, joinLiveHint)
        } else {
            // 教师加入直播
            val joinLiveToolkit = TeacherJoinLiveToolkit(findView(R.id.toolkit_join_live)!!)
            registerComponent(TeacherJoinLiveToolkit::class, joinLiveToolkit)

            // 连麦组件
            val guestLiveComponent = GuestLiveComponent()
            registerComponent(GuestLiveComponent::class, guestLiveComponent)

            // 初始化嘉宾加入直播引导
            val guidance = GuestJoinLiveGuidance(findView(R.id.toolkit_join_live)!!)
            registerComponent(GuestJoinLiveGuidance::class, guidance)
        }
    }

    /**
     * Maps each resource id to the View found for it and is filled only by findView.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findView(resId: Int): View? {
        // The cache is checked first, and otherwise the id is looked up in the scene's view. Only
        // non-null results are cached, so a missing id is searched again on the next call, and
        // null is returned while there is no view.
        return viewCache[resId] ?: (view?.findViewById<View>(resId)?.also {
            viewCache[resId] = it
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after base teardown so that Views from the destroyed hierarchy are
        // not returned if the view is created again.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
