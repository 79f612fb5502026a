/*
 * Switches the playback line for the current resource. reloadCloudInfo reads connectivity on the
 * calling context, then runs applyCloudSwitch on the main dispatcher. Without a connection the
 * tips view shows Fail. Otherwise it shows Loading, selects the stored cloud info, reports the
 * change to diagnostics and reloads playback.
 */
package com.valvoza.student.ui.video

import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.app.sdk.core.service.CloudManager
import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi
import com.valvoza.student.ui.video.view.CloudChangeTipsView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Checks the network first, then updates the tips view and switches the line on the main thread.
internal suspend fun VideoPlayActivity.reloadCloudInfo() {
    val ok = NetworkUtils.isConnected()
    withContext(Dispatchers.Main) {
        applyCloudSwitch(ok)
    }
}

private fun VideoPlayActivity.applyCloudSwitch(ok: Boolean) {
    if (!ok) {
        findViewById<CloudChangeTipsView>(AppResources.VideoIds.cloud_change_tips_view)
            .updateStatus(CloudChangeTipsView.Status.Fail)
        return
    }
    findViewById<CloudChangeTipsView>(AppResources.VideoIds.cloud_change_tips_view)
        .updateStatus(CloudChangeTipsView.Status.Loading)

    // A null resourceId is looked up as an empty string. When no cloud info is found, the view
    // stays on Loading and playback is not reloaded.
    val cloudInfo = getCloudController().findCloudInfo(resourceInfo.resourceId ?: "")
    if (cloudInfo != null) {
        getCloudController().selectCloudInfo(resourceInfo.resourceId ?: "", cloudInfo)
        DiagnosticsUIApi.reportChangeLine(
            cloudInfo.platform,
            cloudInfo.url,
            CloudManager.toJsonString(resourceInfo.resourceId ?: "")
        )
        videoPlayerController.reloadPlayback()
    }
}
