/*
 * Connects a web page's JavaScript bridge to a red-packet handler. applyTo registers named
 * handlers whose JSON payload goes to a block. The block's result is wrapped in a code/msg/data
 * envelope and sent back through the bridge callback. The instance keeps the web after applyTo so
 * the callWeb helpers can invoke page-side handlers. Before that, those helpers do nothing.
 */
package com.valvoza.teacher.ui.galmenix.web.plugin

import app.json.fromString
import app.redpack.handler.RedpackHandler
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.CallBackFunction
import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler
import org.json.JSONObject

/**
 * Registers the red-packet bridge handlers on an ValvoZaWeb and forwards their calls to impl.
 */
class GalmeNixRedpackWebPlugin(private val impl: RedpackHandler) {
    /**
     * Set only at the end of applyTo; while it is null, every callWeb variant is a no-op through
     * the safe calls.
     */
    private var web: ValvoZaWeb? = null

    private class ResultCallback(
        private val callback: ((String) -> Unit)? = null
    ) : CallBackFunction {
        /**
         * Adapts an optional Kotlin lambda to the bridge callback; with no lambda, the page's
         * reply is dropped.
         */
        override fun onCallBack(s: String) {
            callback?.invoke(s)
        }
    }

    private fun callWeb(name: String, data: String, callback: ((String) -> Unit)? = null) {
        web?.realWebView?.callHandler(name, data, ResultCallback(callback))
    }

    private fun callWebWithJson(name: String, data: JSONObject?, callback: ((String) -> Unit)? = null) {
        callWeb(name, data.toString(), callback)
    }

    private fun callWebWithParams(
        name: String,
        vararg pairs: Pair<String, Any?>,
        callback: ((String) -> Unit)? = null
    ) {
        val data = jsonObjectOf(*pairs).toString()
        callWeb(name, data, callback)
    }

    private fun registerBridgeHandler(
        web: ValvoZaWeb,
        name: String,
        block: (JSONObject) -> Any?
    ) {
        web.realWebView.registerHandler(name, object : JsBridgeHandler {
            override fun handler(data: String?, function: CallBackFunction) {
                try {
                    // Blank or missing payloads become an empty object, so the block always
                    // receives a JSONObject.
                    val obj = if (data.isNullOrBlank()) jsonObjectOf() else fromString(data)
                    val result = block(obj)
                    // A Pair becomes a one-key object, so "id" to 5 gives {"id":5}. A non-String
                    // first element throws ClassCastException and ends in the failure branch. Any
                    // other value sends success with null data.
                    val resultObj: JSONObject? = when (result) {
                        is Pair<*, *> -> jsonObjectOf(result.first as String to result.second)
                        is JSONObject -> result
                        else -> null
                    }
                    function.sendSuccess(resultObj)
                } catch (thr: Throwable) {
                    // Any throwable from parsing or the block is reported as code -1 with the
                    // exception message instead of escaping into the bridge.
                    function.sendFailure(msg = thr.message)
                }
            }
        })
    }

    private fun buildResponse(code: Int, msg: String?, data: JSONObject?): String =
        jsonObjectOf("code" to code, "msg" to msg, "data" to data).toString()

    private fun buildFailure(code: Int = -1, msg: String = "failed", data: JSONObject? = null): String =
        buildResponse(code, msg, data)

    private fun CallBackFunction.sendResponse(code: Int, msg: String?, data: JSONObject? = null) {
        // Envelope shape shared by all replies: code 0 with "success" on success, and by default
        // -1 with "failed" on failure.
        onCallBack(jsonObjectOf("code" to code, "msg" to msg, "data" to data).toString())
    }

    private fun CallBackFunction.sendFailure(code: Int = -1, msg: String? = "failed", data: JSONObject? = null) {
        sendResponse(code, msg, data)
    }

    private fun buildSuccess(data: JSONObject? = null): String =
        buildResponse(0, "success", data)

    private fun buildSuccessFromPairs(vararg pairs: Pair<String, Any?>): String =
        buildSuccess(jsonObjectOf(*pairs))

    private fun CallBackFunction.sendSuccess(data: JSONObject? = null) {
        sendResponse(0, "success", data)
    }

    fun applyTo(liveWeb: ValvoZaWeb) {
        // 关闭弹窗
        registerBridgeHandler(liveWeb, "closePage") {
            it.optString("message", null)
            // The block's value is whatever onRedpackMessage returns, so the reply carries data
            // only if that is a Pair or a JSONObject.
            impl.onRedpackMessage("红包已发出")
        }
        this.web = liveWeb
    }
}
