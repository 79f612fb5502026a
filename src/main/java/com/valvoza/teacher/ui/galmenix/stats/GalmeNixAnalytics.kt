/*
 * Holds one live session's context (app id, live id, orientation and user ids) in a singleton and
 * attaches it to click events sent through trackSensorsEvent, most of which also emit a named
 * trackGlobalEvent. report instead uploads a plain text line through XEUploader. Call init and
 * initRoom before tracking, or the context fields are sent as null. trackClick and both
 * trackClickButt overloads send nothing while isPortrait is null, which is before init and after
 * destroy.
 */
package com.valvoza.teacher.ui.galmenix.stats

import app.analytics.trackGlobalEvent
import app.log.logStack
import app.analytics.trackEvent as trackSensorsEvent
import com.blankj.utilcode.util.TimeUtils
import com.valvoza.app.bean.PushInfoEntity
import com.valvoza.base.log.XEUploader
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.unionId

/**
 * 数据统计
 *
 */
object GalmeNixAnalytics {

    /**
     * Sent as product_id, and by some events also as alive_id or resource_id; null until init and
     * again after destroy.
     */
    private var aliveId: String? = null
    private var appId: String? = null

    /**
     * Set only by initRoom and read only by trackStartLive, where it is sent as union_id.
     */
    private var cUnionId: String? = null
    private var cUserId: String? = null

    /**
     * 横屏or竖屏
     */
    private var isPortrait: Boolean? = null

    /**
     * Only aliveId and isPortrait are cleared; appId and the user ids keep their old values.
     * Afterwards the trackClick and trackClickButt paths stay silent until init runs again, while
     * trackLive, trackPrepare and trackStartLive still send, with aliveId as null.
     */
    fun destroy() {
        aliveId = null
        isPortrait = null
    }

    fun init(appId: String, aliveId: String, isPortrait: Boolean) {
        this.appId = appId
        this.aliveId = aliveId
        this.isPortrait = isPortrait
    }

    /**
     * Reads CharacterManager.unionId once, at call time, so a later change is not seen until
     * initRoom is called again.
     */
    fun initRoom(info: PushInfoEntity) {
        this.cUserId = info.config.userId
        this.cUnionId = CharacterManager.unionId
    }

    fun initRoom(userId: String) {
        this.cUserId = userId
        this.cUnionId = CharacterManager.unionId
    }

    /**
     * Any failure while building or uploading the line is caught and logged, so callers never
     * receive an exception. A line looks like "<event>, aliveId=<id or null>, time=<now>".
     */
    suspend fun report(event: String) {
        kotlin.runCatching {
            val content = event + ", aliveId=${aliveId}, time=${TimeUtils.getNowString()}"
            XEUploader.addContentToEs(content)
        }.onFailure { logStack(it) }
    }

    /**
     *  点击埋点
     */
    fun trackClick(button: String, vararg args: Pair<String, Any?>) {
        // When isPortrait is null, no event is sent. The type is sent as the string "4" for
        // portrait and "3" for landscape.
        isPortrait?.let { isPortrait ->
            val type = if (isPortrait) "4" else "3"
            trackSensorsEvent(
                "appck_butt",
                "l_program" to "cappapp",
                "page_id" to "cappapp90",
                "c_user_id" to cUserId,
                "app_id" to appId,
                "type" to type,
                "product_id" to aliveId,
                "page_button" to button,
                *args
            )
            // For example, button "share" in portrait gives "直播-4-share".
            trackGlobalEvent("直播-$type-$button")
        }
    }

    fun trackClickButt(pageId: String, pageButton: String, vararg args: Pair<String, Any?>) {
        isPortrait?.let { portrait ->
            val type = if (portrait) "4" else "3"
            trackSensorsEvent(
                "click_butt",
                "l_program" to "cappapp",
                "page_id" to pageId,
                "page_button" to pageButton,
                "type" to type,
                "product_id" to aliveId,
                "c_user_id" to cUserId,
                "app_id" to appId,
                *args
            )
        }
    }

    @Deprecated("Use trackClickButt instead")
    fun trackClickButt(event: String, vararg args: Pair<String, Any?>) {
        // Orientation here only selects the page name. Unlike the other overload, this one sends
        // no type and no c_user_id, and it also emits a global event.
        isPortrait?.let { portrait ->
            val pageName = if (portrait) "竖屏直播（讲师）" else "横屏直播（讲师）"
            val dataArray = arrayListOf<Pair<String, Any?>>(
                "page_submodule" to "直播",
                "page_name" to pageName,
                "page_button" to event,
                "app_id" to appId,
                "product_id" to aliveId,
                "alive_id" to aliveId
            )
            dataArray.addAll(args)

            trackSensorsEvent(
                "click_butt",
                *dataArray.toTypedArray()
            )
            trackGlobalEvent("直播-$pageName-$event")
        }
    }

    /**
     *  直播页埋点
     */
    fun trackLive(isPortrait: Boolean, event: String, vararg args: Pair<String, Any?>) {
        // Uses the orientation passed in, not the stored one, so it sends even before init, though
        // appId and aliveId may still be null.
        trackPageButton(event, if (isPortrait) "竖屏直播（讲师）" else "横屏直播（讲师）", *args)
    }

    /**
     *  横屏直播页埋点
     */
    fun trackLiveLand(event: String, vararg args: Pair<String, Any?>) {
        trackLive(false, event, *args)
    }

    /**
     *  竖屏直播页埋点
     */
    fun trackLivePort(event: String, vararg args: Pair<String, Any?>) {
        trackLive(true, event, *args)
    }

    /**
     *  直播预览页埋点
     */
    fun trackPrepare(isPortrait: Boolean, event: String, vararg args: Pair<String, Any?>) {
        trackPageButton(
            event,
            if (isPortrait) "竖屏直播预览页（讲师）" else "横屏直播预览页（ 讲师 ）",
            *args
        )
    }

    /**
     *  直播预览页埋点 - 横屏
     */
    fun trackPrepareLand(event: String, vararg args: Pair<String, Any?>) {
        trackPrepare(false, event, *args)
    }

    /**
     *  竖屏直播预览页埋点
     */
    fun trackPreparePort(event: String, vararg args: Pair<String, Any?>) {
        trackPrepare(true, event, *args)
    }

    /**
     * 发起直播
     */
    fun trackStartLive(
        event: String,
        isQLive: Boolean,
        isPortrait: Boolean,
        vararg args: Pair<String, Any?>
    ) {
        // Orientation and isQLive come from the caller, not from stored state. isQLive switches
        // current_role and cmm2, and type is sent as the integer 4 or 3, not a string.
        trackSensorsEvent(
            "click_butt",
            "page_id" to "C#app#alive#alive_room",
            "l_program" to "APP",
            "page_name" to "直播间页面",
            "page_path" to "C端#APP#直播#直播间页面",
            "page_button" to event,
            "type" to if (isPortrait) 4 else 3,
            "app_id" to appId,
            "c_user_id" to cUserId,
            "resource_id" to aliveId,
            "product_id" to aliveId,
            "current_role" to if (isQLive) "主播" else "讲师",
            "union_id" to cUnionId,
            "cmm2" to if (isQLive) "企业直播" else "知识店铺",
            *args
        )
        // The global name carries no orientation, for example "直播-直播间页面-start".
        trackGlobalEvent("直播-直播间页面-$event")
    }

    /** 营销弹窗：发送卡片等按钮 */
    fun marketing(button: String) = trackClick(button)

    /** 营销弹窗：切换到某个分类 tab */
    fun trackTab(tab: String) = trackClick(tab)

    /** 营销弹窗：商品分类的点击，带调用方的字段 */
    fun sensorPlayGoodClick(button: String, vararg args: Pair<String, Any?>) =
        trackSensorsEvent("appck_butt", "page_button" to button, "product_id" to aliveId, *args)

    /**
     * Shared by trackLive and trackPrepare. It sends "app_click", not "click_butt", and puts the
     * live id under both product_id and alive_id.
     */
    private fun trackPageButton(
        button: String,
        pageName: String,
        vararg args: Pair<String, Any?>
    ) {
        val dataArray = arrayListOf<Pair<String, Any?>>(
            "page_submodule" to "直播",
            "page_name" to pageName,
            "page_button" to button,
            "app_id" to appId,
            "product_id" to aliveId,
            "alive_id" to aliveId
        )
        // Caller pairs come after the fixed ones, so they are appended, never inserted first.
        dataArray.addAll(args)

        trackSensorsEvent(
            "app_click",
            *dataArray.toTypedArray()
        )
        // For example, button "mic" on the landscape live page gives "直播-横屏直播（讲师）-mic".
        trackGlobalEvent("直播-$pageName-$button")
    }
}
