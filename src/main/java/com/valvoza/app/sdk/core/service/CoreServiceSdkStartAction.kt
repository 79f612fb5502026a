/*
 * Runs at app start as a StartAction: it initializes CoreServiceSDK with the config's channel,
 * then HttpDnsService, then XELog. XELog gets requireCommonParam as a function reference, so the
 * account, device id and device model are read when XELog calls it.
 */
package com.valvoza.app.sdk.core.service

import android.app.Application
import android.content.pm.PackageManager
import com.valvoza.base.log.CommonLogParam
import com.valvoza.base.log.XELog
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.base.tools.app.UuidStore
import com.valvoza.merchant.core.account.business.BaseDownloadPopupController
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import org.json.JSONException
import org.json.JSONObject

internal class CoreServiceSdkStartAction : StartAction {

    private fun requireCommonParam(): CommonLogParam {
        val userId: String = BUserIdProvider.account().userId()
        val bToken: String = BUserIdProvider.account().token()
        // A missing device id becomes an empty string, so the log parameters never hold null.
        val deviceId: String = UuidStore.deviceId() ?: ""
        val deviceModule: String = CoreServiceSDK.deviceModule()

        val deviceModel = BaseDownloadPopupController.userInfo().phone_name
        return CommonLogParam(userId, bToken, deviceModel, deviceId, deviceModule, "")
    }

    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    override fun onStartAction(app: Application, debug: Boolean, configs: JSONObject) {
        // optString returns an empty string when the config has no channel key, so init never
        // receives null.
        val channel: String = configs.optString("channel")
        CoreServiceSDK.init(debug, configs, channel)

        HttpDnsService.init(app, debug)

        XELog.init(app, debug, "app_elive", ::requireCommonParam)
    }
}
