/*
 * Connects a live-room web page to native playback through a JS bridge. applyTo registers named
 * handlers on the web view. Each handler parses the incoming string into a JSONObject, forwards it
 * to the LiveWebBridge and replies with a JSON envelope of code, msg and data. applyTo also stores
 * the web instance, which the sync methods use to push events to the page. Before applyTo runs,
 * those pushes do nothing because liveWeb is still null.
 */
package com.valvoza.student.ui.slive.liveroom.web.plugins

import app.json.fromString
import app.liveweb.bridge.LiveWebBridge
import app.json.jsonOrgObjectOf as jsonObjectOf
import com.valvoza.shop.webcore.core.ValvoZaWeb
import com.valvoza.shop.webcore.core.bridge.CallBackFunction
import com.valvoza.shop.webcore.core.bridge.JsBridgeHandler
import org.json.JSONObject

class SLiveRoomWebPlugin(private val pluginImpl: LiveWebBridge) {

    /**
     * Set only at the end of applyTo and null before that, so every callJs call is a no-op until
     * registration finishes.
     */
    private var liveWeb: ValvoZaWeb? = null

    private fun callJs(name: String, data: String, callback: ((String) -> Unit)? = null) {
        // The optional Kotlin lambda is wrapped so the bridge always receives a CallBackFunction;
        // with a null lambda, any reply from the page is ignored.
        liveWeb?.realWebView?.callHandler(name, data, CallbackWrapper(callback))
    }

    private fun callJsObject(name: String, data: JSONObject?, callback: ((String) -> Unit)? = null) {
        // A null data uses Kotlin's Any?.toString, so the literal text "null" is sent.
        val str = data.toString()
        callJs(name, str, callback)
    }

    private fun callJsPairs(name: String, vararg pairs: Pair<String, Any?>, callback: ((String) -> Unit)? = null) {
        val json = jsonObjectOf(*pairs)
        callJs(name, json.toString(), callback)
    }

    /**
     * Blank or null data becomes an empty object, so a handler that reads a required key with
     * getString, getInt or getBoolean throws. Any throwable is caught and answered with code -1
     * and the exception message. The handler's result decides the data field: a Pair becomes a
     * one-key object, a JSONObject is passed through, and anything else, such as Unit, gives null
     * data.
     */
    private fun registerJsHandler(web: ValvoZaWeb, name: String, handler: (JSONObject) -> Any?) {
        web.realWebView.registerHandler(name, object : JsBridgeHandler {
            override fun handler(data: String?, function: CallBackFunction) {
                try {
                    val json = if (data.isNullOrBlank()) jsonObjectOf() else fromString(data)
                    val result = handler(json)
                    val payload = when (result) {
                        is Pair<*, *> -> {
                            // The cast requires a String key; any other key type throws and is
                            // reported as a failure reply.
                            val key = result.first as String
                            val value = result.second
                            jsonObjectOf(key to value)
                        }
                        is JSONObject -> result
                        else -> null
                    }
                    sendSuccess(function, data = payload)
                } catch (e: Throwable) {
                    sendFail(function, code = -1, msg = e.message, data = null)
                }
            }
        })
    }

    private fun successJson(data: JSONObject? = null): String {
        return buildResultJson(code = 0, msg = "success", data = data)
    }

    private fun failJson(code: Int = -1, msg: String? = "failed", data: JSONObject? = null): String {
        return buildResultJson(code = code, msg = msg, data = data)
    }

    /**
     * For example, sendSuccess with no payload builds the fields code 0, msg "success" and data
     * null.
     */
    private fun buildResultJson(code: Int, msg: String?, data: JSONObject?): String {
        return jsonObjectOf(
            "code" to code,
            "msg" to msg,
            "data" to data
        ).toString()
    }

    private fun sendResult(function: CallBackFunction, code: Int, msg: String?, data: JSONObject? = null) {
        function.onCallBack(buildResultJson(code, msg, data))
    }

    private fun sendSuccess(function: CallBackFunction, data: JSONObject? = null) {
        sendResult(function, code = 0, msg = "success", data = data)
    }

    private fun sendFail(function: CallBackFunction, code: Int = -1, msg: String? = "failed", data: JSONObject? = null) {
        sendResult(function, code, msg, data)
    }

    private fun successJsonPairs(vararg pairs: Pair<String, Any?>): String {
        return successJson(jsonObjectOf(*pairs))
    }

    /**
     * All handlers are registered before liveWeb is stored, so native pushes begin only once the
     * page can already call in.
     */
    fun applyTo(liveWeb: ValvoZaWeb) {
        // web -> native 方法
        registerJsHandler(liveWeb, "jsSDKReady") {
            pluginImpl.onWebReady()
        }
        registerJsHandler(liveWeb, "updateLiveState") {
            pluginImpl.showVideoAndWeb()
        }
        // The reply data is {"state": <player state>}, built through the Pair branch of
        // registerJsHandler.
        registerJsHandler(liveWeb, "queryVideoPlayerState") {
            "state" to pluginImpl.getPlayerState()
        }
        registerJsHandler(liveWeb, "showVideo") { params ->
            pluginImpl.showVideo(params.getBoolean("isShow"))
        }
        registerJsHandler(liveWeb, "showCourseware") { params ->
            pluginImpl.showCourseware(params.getBoolean("isShow"))
        }
        registerJsHandler(liveWeb, "updateLiveNumber") { params ->
            pluginImpl.updateLiveNumber(params.getString("live_status"), params.getInt("live_num"))
        }
        registerJsHandler(liveWeb, "openSharePopUp") {
            pluginImpl.shareLive()
        }
        registerJsHandler(liveWeb, "handleLive") { params ->
            pluginImpl.handleAction(params.getString("action"))
        }

        registerJsHandler(liveWeb, "manualStartLive") {
            pluginImpl.startLive()
        }

        registerJsHandler(liveWeb, "manualStopLive") {
            pluginImpl.stopLive()
        }
        registerJsHandler(liveWeb, "clickMainPage") {
            pluginImpl.shareStore()
        }
        registerJsHandler(liveWeb, "shareCourse") { params ->
            val targetUrl: String = params.getString("target_url")
            val imgUrl: String = params.getString("img_url")
            val linePrice: String = params.optString("line_price")
            val price: String = params.optString("price")
            val title: String = params.optString("title")
            val shopLogo: String = params.optString("shop_logo")
            pluginImpl.showCourse(targetUrl, imgUrl, linePrice, price, title, shopLogo)
        }
        registerJsHandler(liveWeb, "openPage") { params ->
            val title: String = params.optString("title")
            // url is required, while a missing title becomes an empty string.
            val url: String = params.getString("url")
            pluginImpl.openPage(title, url)
        }
        registerJsHandler(liveWeb, "closePage") {
            pluginImpl.closePage()
        }

        this.liveWeb = liveWeb
    }

    /**
     * 同步视频播放进度
     */
    fun syncPlayerProgress(progress: Long, duration: Long) {
        // No callback is passed, so whatever the page returns is dropped; both values are sent as
        // given, with no unit conversion.
        callJsPairs(
            "syncPlayerProgress",
            "currentTime" to progress,
            "duration" to duration,
        )
    }

    /**
     * 折叠视频播放窗
     * isPack  true 折叠  false: 展开
     */
    fun syncH5Expand(isPack: Boolean) {
        callJsPairs("syncPackUpVideo", "isPack" to isPack)
    }

    /**
     * 同步H5 小视频位置信息
     */
    fun syncH5offsetY(offsetY: Int, second: Float = 0f) {
        // The event name and keys must match what the page listens for; second defaults to 0 when
        // the caller omits it.
        callJsPairs("syncH5offestY", "offsetY" to offsetY, "second" to second)
    }

    /**
     * 通知前端更新直播状态
     */
    fun syncLiveStateDisconnect() {
        callJsPairs("syncLiveState", "state" to "discount")
    }

    /**
     * Adapts the bridge's callback interface to a nullable Kotlin lambda, forwarding the page's
     * reply string unchanged.
     */
    private class CallbackWrapper(private val callback: ((String) -> Unit)?) : CallBackFunction {
        override fun onCallBack(data: String) {
            callback?.invoke(data)
        }
    }
}
