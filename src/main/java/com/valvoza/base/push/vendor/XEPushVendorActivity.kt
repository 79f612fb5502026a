/*
 * Serves as the launch target for notification taps. It takes a JSON payload from the intent,
 * pulls out its n_extras string, passes that to PushDispatcher.notifyOpenClick and then finishes
 * at once. It does this both when it is first created and when an existing instance gets a new
 * intent.
 */
package com.valvoza.base.push.vendor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.valvoza.base.log.Logger
import com.valvoza.base.push.PushDispatcher
import org.json.JSONObject

/**
 * 推送点击入口页面
 * 从唤起的Intent中取出消息内容，统一派发点击事件后关闭自己。
 */
class XEPushVendorActivity : Activity() {
    /**
     * 派发点击事件给[PushDispatcher]
     * @param intent 消息内容载体，data或extras中带有消息内容
     */
    private fun dispatchOpenClick(intent: Intent?) {
        intent ?: return
        // The data string takes priority over the JMessageExtra extra, and a blank value falls
        // through to the next source; if both are blank, nothing is dispatched.
        val raw = intent.dataString.nullIfBlank()
            ?: intent.extras?.getString("JMessageExtra").nullIfBlank() ?: return
        // Malformed JSON or a missing n_extras key becomes null here, so the method returns
        // without dispatching.
        val eex = runCatching { JSONObject(raw).getString("n_extras") }.getOrNull() ?: return
        Logger.log("dispatchOpenClick. extras=$eex", "XEPushActivity")
        PushDispatcher.notifyOpenClick(eex)
    }

    /**
     * 处理被唤醒时，带来的[intent]
     * 处理完成后，关闭自己。
     */
    private fun handleIntentAndFinish(intent: Intent?) {
        dispatchOpenClick(intent)
        // finish runs even when dispatchOpenClick returned early, so the activity never stays
        // open.
        finish()
    }

    /**
     * 空白字符串视为null
     */
    private fun String?.nullIfBlank(): String? =
        if (this == null || trim().isEmpty()) null else this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntentAndFinish(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        // onNewIntent does not replace getIntent, so the new intent is passed in directly rather
        // than read from the intent property.
        handleIntentAndFinish(intent)
    }
}
