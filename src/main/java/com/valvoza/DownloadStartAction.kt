/*
 * On app start, reads both user ids from the download SDK and, unless either is empty, builds a
 * download manager for them and starts it on an IO coroutine.
 */
package com.valvoza

import android.app.Application
import com.valvoza.app.sdk.download.DownloadSDK
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.base.tools.coroutine.launchIo
import com.valvoza.sdk.download.api.DownloadManagerApiFactory
import org.json.JSONObject

class DownloadStartAction : StartAction {

    override fun onStartAction(app: Application, force: Boolean, configs: JSONObject) {
        val userId = DownloadSDK.userIdProvider()
        val bUserId = DownloadSDK.bUserIdProvider()
        // Either id missing means nothing is started.
        if (userId.isEmpty() || bUserId.isEmpty()) {
            return
        }
        launchIo {
            DownloadManagerApiFactory.create(
                userId, bUserId
            ).start()
        }
    }
}
