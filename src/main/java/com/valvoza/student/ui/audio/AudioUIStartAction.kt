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

    override fun onStartAction(app: Application, isFirstLaunch: Boolean, configs: JSONObject) {
        // When getApi() is null, no debug item is added. The click argument goes straight to
        // the dialog.
        DebugToolsRegistry.getApi()?.registerDebugTool("后台播放保护") {
            BackgroundPlaybackOptimization.showOptimizationDialog(it)
        }
    }
}
