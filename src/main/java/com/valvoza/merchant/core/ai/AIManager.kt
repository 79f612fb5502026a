/*
 * Opens an in-app customer-service web page through the component bridge, with an optional
 * question in the query string. jumpAIPage builds the URL from baseUrl, records it in currentUrl
 * and hands it to callComponent. An atomic gate lets only one jump run at a time, and the bridge's
 * callback reopens it.
 */
package com.valvoza.merchant.core.ai

import android.app.Activity
import com.valvoza.app.ui.common.api.service.PageMetadata
import component.bridge.callComponent
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean

object AIManager {
    var appId = "YOUR_APP_ID"

    /**
     * Built once from appId when the object initializes, so assigning appId later leaves this
     * string unchanged. It ends with question= so the encoded text is appended directly.
     */
    var baseUrl =
        "https://$appId.h5.shop.example/p/t/v1/data-center/h5_aics/ai_customer_service/index?reference=app&robot_sn=YOUR_ROBOT_SN&show_header=0&is_app=yes&question="

    var currentUrl: String? = null

    var enabled = false

    fun isReady() = enabled

    // Blocks repeated jumps until the previous one has finished or failed
    private val jumpGate = AtomicBoolean(true)

    fun jumpAIPage(
        activity: Activity,
        question: String = "",
        onStart: (() -> Unit)? = null,
        onFinished: (() -> Unit)? = null
    ) {
        // While the gate is closed, a call returns without building a URL or invoking onStart or
        // onFinished.
        if (jumpGate.compareAndSet(true, false)) {
            val url = StringBuffer().apply {
                append(baseUrl)
                append(
                    if (question.isNotBlank()) {
                        URLEncoder.encode(question, "UTF-8")
                    } else {
                        ""
                    }
                )
            }.toString().apply {
                currentUrl = this
            }

            onStart?.invoke()

            callComponent("XEUI:common-ui", "jumpToShopFullAuth", mapOf("pageMetadata" to PageMetadata(appId, url = url)), activity) { _, _ ->
                jumpGate.set(true)
                onFinished?.invoke()
            }
        }
    }

}
