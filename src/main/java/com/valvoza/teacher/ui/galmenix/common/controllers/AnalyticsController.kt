/*
 * Sends analytics events for the live-room screen. Each public tracking method reads the
 * RoomInfoQuery from the component's store and, only when one is present, sends one SensorTracker
 * event built from fixed fields, app and product ids, and any extra pairs from the caller. Page
 * names, the live type and the user id are recomputed from the store on every call, so they follow
 * the room's current orientation and role. report sends a text line through XEUploader on a
 * background coroutine and logs any failure.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.roomInfo

import com.blankj.utilcode.util.TimeUtils
import com.valvoza.base.log.Logger
import com.valvoza.base.log.XEUploader
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AnalyticsController : BaseLiveComponent() {
    /**
     * Records an app_click event under the orientation-based page name, with the caller's pairs
     * placed after the fixed fields.
     */
    fun track(event: String, vararg args: Pair<String, Any?>) = trackLegacy(true, event, *args)

    // 老的埋点
    @Deprecated("老的埋点")
    private fun trackLegacy(legacy: Boolean, event: String, vararg args: Pair<String, Any?>) {
        sendAppClick(event, pageName, *args)
    }

    @Deprecated("老的埋点")
    fun trackPreview(legacy: Boolean, event: String, vararg args: Pair<String, Any?>) {
        // Works like track, but the page name comes from previewPageName, so a portrait room is
        // reported under the portrait preview label.
        sendAppClick(event, previewPageName, *args)
    }

    /**
     * Runs the block only when the store holds a roomInfo and does nothing when it is null.
     */
    private fun withLiveInfo(block: (LiveRoomInfo) -> Unit) {
        store().roomInfo?.also(block)
    }

    /**
     * Every SensorTracker call below goes through this lookup, so an event is dropped without
     * error when the store has no RoomInfoQuery.
     */
    private fun withRoomSpec(block: (RoomInfoQuery) -> Unit) {
        store().get<RoomInfoQuery>()?.also(block)
    }

    /**
     * Prefers the room's cUserId and falls back to UserShopManager when the store has no roomInfo.
     */
    private val cUserId: String
        get() = store().roomInfo?.cUserId ?: UserShopManager.getCurrentCUserIdOrEmpty()

    /**
     * Re-read on each access, so an orientation change between two events shows up in the second
     * one.
     */
    private val pageName: String
        get() = if (LiveComponentHelper.roomSpec(store()).isPortrait)  "竖屏直播（讲师）" else "横屏直播（讲师）"

    @Deprecated("老的埋点")
    private fun sendAppClick(
        event: String,
        pageName: String,
        vararg args: Pair<String, Any?>
    ) {
        // The fixed fields come first and the caller's pairs are spread after them in the same
        // vararg list.
        withRoomSpec {
            SensorTracker.track(
                it, "app_click",
                "page_submodule" to "直播",
                "page_name" to pageName,
                "page_button" to event,
                "app_id" to it.appId,
                "product_id" to it.productId,
                "alive_id" to it.productId,
                *args
            )
        }
    }

    @Deprecated("老的埋点")
    fun trackClickLegacy(event: String, vararg args: Pair<String, Any?>) {
        // Sends the same field set as sendAppClick, but under the event name click_butt.
        withRoomSpec {
            SensorTracker.track(
                it, "click_butt",
                "page_submodule" to "直播",
                "page_name" to pageName,
                "page_button" to event,
                "app_id" to it.appId,
                "product_id" to it.productId,
                "alive_id" to it.productId,
                *args
            )
        }
    }

    // 直播间所定义的类型， 横屏直播 = 3, 竖屏直播 = 4
    private val liveType: String
        get() = if(LiveComponentHelper.roomSpec(store()).isPortrait) "4" else "3"

    /**
     * Takes the page id from the caller and adds liveType and cUserId. It accepts no extra pairs.
     */
    fun trackClickButton(pageId: String, pageButton: String) {
        withRoomSpec { info ->
            SensorTracker.track(info, "click_butt",
                "l_program" to "cappapp",
                "page_id" to pageId,
                "page_button" to pageButton,
                "app_id" to info.appId,
                "product_id" to info.productId,
                "type" to liveType,
                "c_user_id" to cUserId
            )
        }
    }
    /**
     * The page id is fixed, and extra pairs go after c_user_id.
     */
    fun trackAppckButton(pageButton: String, vararg args: Pair<String, Any?>) {
        withRoomSpec { info ->
            SensorTracker.track(info, "appck_butt",
                "l_program" to "cappapp",
                "page_id" to "cappapp90",
                "page_button" to pageButton,
                "app_id" to info.appId,
                "product_id" to info.productId,
                "type" to liveType,
                "c_user_id" to cUserId,
                *args
            )
        }
    }

    /**
     * resource_id carries the productId, and this event has no type field.
     */
    fun trackJoinLive(pageButton: String) {
        withRoomSpec { info ->
            SensorTracker.track(
                info, "click_butt",
                "l_program" to "APP",
                "page_id" to "C#app#alive#alive_room",
                "page_name" to "直播间页面",
                "page_path" to "C端#APP#直播#直播间页面",
                "page_button" to pageButton,
                "app_id" to info.appId,
                "c_user_id" to cUserId,
                "resource_id" to info.productId,
                "cmm2" to "知识店铺",
                "union_id" to unionId
            )
        }
    }

    /**
     * Read twice in trackStartLive to pick both current_role and cmm2.
     */
    private val isHost: Boolean
        get() = LiveComponentHelper.roomSpec(store()).isHostRole

    // 参数commmon
    private val unionId: String
        get() = ConsumerAccountManager.getInstance().unionId

    /**
     * With isHost true, current_role is "主播" and cmm2 is "企业直播". Otherwise they are "讲师" and
     * "知识店铺".
     */
    fun trackStartLive(pageButton: String, vararg args: Pair<String, Any?>) {
        withRoomSpec { info ->
            SensorTracker.track(
                info, "click_butt",
                "l_program" to "APP",
                "page_id" to "C#app#alive#alive_room",
                "page_name" to "直播间页面",
                "page_path" to "C端#APP#直播#直播间页面",
                "page_button" to pageButton,
                "app_id" to info.appId,
                "resource_id" to info.productId,
                "product_id" to info.productId,
                "type" to liveType,
                "c_user_id" to cUserId,
                "current_role" to if (isHost) "主播" else "讲师",
                "union_id" to unionId,
                "cmm2" to if (isHost) "企业直播" else "知识店铺",
                *args
            )
            // Runs inside the room-spec block, so this counter fires only after the sensor event
            // and only when a RoomInfoQuery exists.
            StatisticsTracker.track("galmenix_startLive")
        }
    }

    private val previewPageName: String
        get() = if (LiveComponentHelper.roomSpec(store()).isPortrait) "竖屏直播预览页（讲师）" else "横屏直播预览页（讲师）"

    /**
     * Uses GlobalScope on the IO dispatcher, so the caller returns at once and the upload is not
     * cancelled with this component.
     */
    fun report(event: String) {
        // 有的任务是通过XEUploader将数据上报，但不要影响到业务逻辑
        GlobalScope.launch(Dispatchers.IO) {
            reportSuspend(event)
        }
    }

    /**
     * Catches every Throwable, whether from building the text or from the upload, logs it and
     * rethrows nothing. Callers already in a coroutine can call this directly to wait for the
     * upload.
     */
    suspend fun reportSuspend(event: String) {
        try {
            // The uploaded text has the form "<event>, aliveId=<aliveId>, time=<TimeUtils.getNowString()>".
            val tongjiModel = event + ", aliveId=${GalmeNixAnalytics.aliveId}, time=${TimeUtils.getNowString()}"
            XEUploader.upload(tongjiModel)
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

}
