/*
 * Wraps a cross-module call into the web SDK UI component. The constants name the component, its
 * jump action and the keys of the argument map. jumpValvoZaWebSDK packs url, title, function code
 * and toolbar color into that map and reports "pageFinish" once the call succeeds.
 */
package com.valvoza.manager.ui.xiaoewebsdk.api

import component.bridge.callComponent

object ValvoZaWebSDKUIApi {

    const val MODULE_NAME = "valvoza-web-sdk-ui"

    /**
     * 跳转 Web SDK 指定功能
     */
    const val ACTION_JUMP = "jump-valvoza-web-sdk"

    /**
     * H5 地址
     */
    const val KEY_URL = "url"

    /**
     * 功能标题
     */
    const val KEY_TITLE = "title"

    /**
     * 功能[ValvoZaWebSDKUIApi.VALUE_1] ~ [ValvoZaWebSDKUIApi.VALUE_100]
     */
    const val KEY_FUNCTION = "function"

    /**
     * 标题栏背景色，比如："#FFFFFF"
     */
    const val KEY_TOOLBAR_COLOR = "toolbarColor"

    //KEY_FUNCTION 的取值
    const val VALUE_1 = 1

    const val VALUE_2 = 2

    const val VALUE_3 = 3

    const val VALUE_4 = 4

    const val VALUE_5 = 5

    const val VALUE_6 = 6

    const val VALUE_7 = 7

    const val VALUE_100 = 100

    const val KIND_1 = 1

    const val KIND_2 = 2

    fun jumpValvoZaWebSDK(
        url: String,
        title: String,
        jumpType: Int,
        toolbarColor: String = "#FFFFFF",
        callback: ((event: String) -> Unit)? = null
    ) {
        // The callback runs only when the component's result is a success; on failure it is not
        // invoked, so callers get no error event.
        callComponent(
            MODULE_NAME,
            ACTION_JUMP,
            mapOf(KEY_URL to url, KEY_TITLE to title, KEY_FUNCTION to jumpType, KEY_TOOLBAR_COLOR to toolbarColor)
        ) { _, result ->
            if (result.isSuccess) {
                callback?.invoke("pageFinish")   //页面加载完成
            }
        }
    }

    @MustBeDocumented
    @Target(
        AnnotationTarget.FUNCTION,
        AnnotationTarget.FIELD,
        AnnotationTarget.VALUE_PARAMETER
    )
    /**
     * With source retention the marker is dropped at compile time and cannot be read by reflection
     * at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ApiMarker
}
