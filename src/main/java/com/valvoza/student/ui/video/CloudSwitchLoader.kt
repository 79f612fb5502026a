/*
 * Looks up cloud info for the stored key and, if the lookup returns a list, passes it to the
 * activity to show the cloud switch. A null lookup ends the call silently.
 */
package com.valvoza.student.ui.video

import com.valvoza.app.sdk.core.service.CloudManager

private class CloudSwitchLoader(
    private val cloudKey: String,
    private val activity: VideoPlayActivity
) : () -> Unit {

    override fun invoke() {
        val cloudInfoList = CloudManager.getCloudInfoList(cloudKey) ?: return
        activity.showCloudSwitch(cloudInfoList)
    }
}
