/*
 * Switches playback resolution only when the device reports a network connection. Otherwise it
 * tells the resolution presenter, if present, that the switch failed.
 */
package com.valvoza.student.ui.video

import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.shop.sdk.media.common.VideoResolution
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * VideoPlayActivity 的分辨率切换处理
 */
internal suspend fun VideoPlayActivity.switchResolution(resolution: VideoResolution) {
    // Connectivity is read on the caller's dispatcher, before moving to the main thread.
    val isConnect = NetworkUtils.isConnected()
    withContext(Dispatchers.Main) {
        if (isConnect) {
            videoPlayerController.switchResolution(resolution, true)
        } else {
            resolutionPresenter?.onSwitchFailed(resolution)
        }
    }
}
