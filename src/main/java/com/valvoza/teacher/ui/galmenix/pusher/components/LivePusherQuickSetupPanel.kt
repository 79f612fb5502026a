/*
 * Base scene that sets up a quick-live panel view once it is added to a live context. onAdded
 * builds a LiveConfigFactory and looks up the player view, then hands both to the subclass's
 * setupPanel. Each bind helper finds an optional child view and passes it to the factory, or wires
 * the share click. A view missing from the layout is skipped without error. Subclasses pick which
 * helpers to call from setupPanel.
 */
package com.valvoza.teacher.ui.galmenix.pusher.components

import android.view.View
import android.widget.TextView
import app.ext2.setOnClick
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveConfigFactory
import com.valvoza.teacher.ui.galmenix.common.scene.LiveScene
import com.valvoza.teacher.ui.galmenix.common.share.BaseDownloadPopupController

abstract class LivePusherQuickSetupPanel(
    private val panel: View
) : LiveScene() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        val configFactory = LiveConfigFactory(liveContext)
        // Null when no LiveMenuController is registered or it has no video slot; bindFooter takes
        // that null as is.
        val playerView = liveContext.findComponent(LiveMenuController::class)?.videoSlot()?.view()
        setupPanel(liveContext, panel, configFactory, playerView)
    }

    fun bindTitle(configFactory: LiveConfigFactory) {
        panel.findViewById<TextView>(R.id.live_pusher_quick_live_title)?.let {
            configFactory.bindTitle(it)
        }
    }

    fun bindFooter(configFactory: LiveConfigFactory, playerView: View?) {
        panel.findViewById<TextView>(R.id.live_pusher_quick_live_footer)?.let {
            configFactory.bindFooter(it, playerView)
        }
    }

    /**
     * 绑定分享按钮
     */
    fun bindShare() {
        panel.findViewById<View>(R.id.live_pusher_share)?.setOnClick {
            // The context and share data are read on each click rather than when the button is
            // bound.
            BaseDownloadPopupController.share(LiveComponentHelper.shareContext(liveContext()), liveContext())
        }
    }

    fun bindSwitch(configFactory: LiveConfigFactory) {
        panel.findViewById<TextView>(R.id.live_pusher_quick_live_switch)?.let {
            configFactory.bindSwitch(it)
        }
    }

    abstract fun setupPanel(
        liveContext: LiveContext,
        panel: View,
        factory: LiveConfigFactory,
        playerView: View?
    )
}
