package com.valvoza.student.ui.audio

import android.app.Application
import com.valvoza.app.ui.debug.api.DebugToolsRegistry
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.student.ui.audio.opt.BackgroundPlaybackOptimization
import org.json.JSONObject

/**
 * 音频组件初始化
 */
internal class AudioUIStartAction : StartAction {

    override fun onAppStart(app: Application, isDebug: Boolean, configs: JSONObject) {
        // When currentApi() is null, no debug item is added. The click argument goes straight to
        // the dialog.
        DebugToolsRegistry.instance.currentApi()?.addItem("后台播放保护") {
            BackgroundPlaybackOptimization.instance.showOptimizationDialog(it)
        }
    }

    override fun getPriority(): Int {
        // Priority is looked up through StartAction rather than fixed here.
        return StartAction.instance.priorityOf(this)
    }
}
