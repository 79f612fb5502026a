/*
 * Portrait version of the broadcasting scene. It uses its own layout, ties the input view's
 * visibility to the pusher view model's start state, and pads the HUD layer below the status bar
 * once the root view exists.
 */
package com.valvoza.teacher.ui.galmenix.pusher.scene

import android.view.View
import com.valvoza.base.tools.ext.adjustStatusBarPadding
import app.ext2.hideView
import app.ext2.showView
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.components.getLifecycleOwner
import com.valvoza.teacher.ui.galmenix.common.components.getPusherViewModel
import kotlinx.android.synthetic.main.fragment_live_pusher_port_broadcasting_scene.*
import kotlinx.android.synthetic.main.fragment_live_pusher_port_broadcasting_scene.view.*

/**
 * 竖直直播场景
 */
internal class LivePusherPortBroadcastingScene : LivePusherBroadcastingScene() {

    /**
     * 布局文件
     */
    override fun getLayoutId(): Int = R.layout.fragment_live_pusher_port_broadcasting_scene

    /**
     * 初始化组件
     */
    override fun initComponents() {
        // The parent registers its controllers against this portrait layout first. The observer is
        // bound to the live context's lifecycle owner, so LiveData stops delivering updates once
        // that owner is destroyed.
        super.initComponents()

        // 开始直播状态
        getPusherViewModel(liveContext).startState.observe(getLifecycleOwner(liveContext)) { isStart ->
            if (isStart) {
                // Every change in the start state is applied: true shows the input view and false
                // hides it again.
                showView(input_view)
            } else {
                hideView(input_view)
            }
        }
    }

    /**
     * View创建后
     */
    override fun onViewCreated(root: View) {
        super.onViewCreated(root)
        // Reads hud_layer from the passed root view itself, so this works as soon as the view is
        // created.
        adjustStatusBarPadding(root.hud_layer)
    }
}
