/*
 * Lets a live-room presenter fetch the marketing goods list and post a card, coupon or lesson item
 * into the room through GalmeNixApi. Each public method starts its work with mLiveContext.launch,
 * makes one API call inside runCatching and reports the result by toast, or, for the list, by
 * handing mapped items to a callback. The three save methods share getBuzCommonData for the
 * message envelope and differ only in the content_type number and the more-info JSON they build.
 * The only state is the lazily created API client.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.presenter

import app.galmenix.scene.requireRoomInfo

import app.galmenix.plugin.context.LiveContext

import app.account.store.AccountManager
import app.ext2.toastText
import app.galmenix.marketing.mapper.MarketingGoodsMapper
import app.marketing.item.CardItem
import app.marketing.item.GoodsItem2
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.galmenix.common.launch
import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import org.json.JSONObject
import java.util.Date
import kotlin.math.roundToLong
import kotlin.reflect.KClass

class NormalMarketingPresenter (private val mLiveContext: LiveContext) {

    /**
     * Built on first use and then reused by every call made on this presenter instance.
     */
    private val mApi by lazy { GalmeNixApi() }

    /**
     * Builds the envelope shared by every sent message. Apart from the three ids, contentType and
     * the account's userId, every field is fixed, except comment_id and msg_content, which get
     * fresh random values on each call. For comment_id, a random r of 0.5 gives floor(1.5 × 65536)
     * = 98304, which is hex "18000", and substring(1) yields "8000". The added 1 keeps a leading
     * digit, so the four digits after it keep their zeros. msg_content is a Long: the current
     * epoch milliseconds plus a random whole number from 0 up to 4294967296.
     */
    private fun getBuzCommonData(appId: String, aliveId: String, roomId: String, contentType: Int) = JSONObject()
        .put("alive_id", aliveId)
        .put("app_id", appId)
        .put("user_id", AccountManager.getAccountInfo().userId)
        .put("room_id", roomId)
        .put("user_type", 1)
        .put("type", 0)
        .put("content_type",  contentType)
        .put("msg_state", 0)
        // random four-digit hex id
        .put("comment_id", Integer.toHexString(Math.floor((1 + Math.random()) * 65536).toInt()).substring(1))
        .put("show_type", 0)
        .put(
            "msg_content",
            Date().time + (Math.random() * 4294967296L).roundToLong()
        )
        .put("src_comment_id", "")
        .put("src_user_id", "")
        .put("src_nick_name", "")
        .put("src_msg_content", "")
        .put("src_type", "0")
        .put("src_content_type", "0")


    /**
     * Passes the list to block grouped by item class. block is not called when the request throws
     * or returns null, so callers get no callback in those cases.
     */
    fun getMarketGoodsList(aliveId: String, type: Int, appId: String, userId: String, block: (MutableMap<KClass<out MarketingItem>, MutableList<MarketingItem>>) -> Unit) {
        mLiveContext.launch {
            runCatching {
                mApi.getMarketGoodsList(aliveId, type, appId, userId)
            }.onSuccess {
                // A null response is shown as a toast rather than passed on as an empty map.
                if (it != null) {
                    // Mapping runs in onSuccess, outside runCatching, so an exception from
                    // buildMarketingItems or requireRoomInfo is not turned into a toast by
                    // onFailure below.
                    val goodsItems: MutableMap<KClass<out MarketingItem>, MutableList<MarketingItem>> =
                        MarketingGoodsMapper.buildMarketingItems<MarketingItem>(it, mLiveContext.requireRoomInfo()).toMutableMap()
                    block.invoke(goodsItems)
                } else {
                    toastText("数据异常")
                }
            }.onFailure {
                // The message is chosen in this order: a ValvozaException wrapped in a Failure, then
                // a ValvozaException thrown directly, then the Failure's own errorMessage, then the
                // Throwable message. If all of these are null, toastText receives an empty string.
                val msg = run {
                    val failure = it as? BaseViewModel.Failure
                    ((failure?.exception as? ValvozaException)
                        ?: (it as? ValvozaException))?.errorMessage()
                        ?: failure?.errorMessage ?: it.message
                } ?: ""
                toastText(msg)
            }
        }
    }

    fun saveMarketCard(appId: String, aliveId: String, roomId: String, cardItem: CardItem) {
        mLiveContext.launch {
            // Card messages use content_type 11, while lessons use 10 and coupons use 12.
            val buzDataJson = getBuzCommonData(appId, aliveId, roomId, 11)
            val moreInfoJson = JSONObject().put("id", cardItem.position)
                .put("name", cardItem.name)
                .put("img_url_compressed", cardItem.imageUrlCompressed)
                .put("img_url", cardItem.imageUrl)
                .put("description", cardItem.description)
                .put("card_type", cardItem.stock)
                .put("card_link", cardItem.link)
            // Only the API call is wrapped here, so an exception while building the JSON objects
            // above is not caught by this runCatching.
            runCatching {
                mApi.saveMarketData(appId, buzDataJson, moreInfoJson)
            }.onSuccess {
                // Shown whatever saveMarketData returns, because only a thrown error reaches
                // onFailure.
                toastText("发送卡片成功")
            }.onFailure {
                // Picks the message in the same order as in getMarketGoodsList and falls back to
                // an empty string.
                val msg = run {
                    val failure = it as? BaseViewModel.Failure
                    ((failure?.exception as? ValvozaException)
                        ?: (it as? ValvozaException))?.errorMessage()
                        ?: failure?.errorMessage ?: it.message
                } ?: ""
                toastText(msg)
            }
        }
    }

    fun saveMarketCoupon(appId: String, aliveId: String, roomId: String, couponItem: GalmenixMarketingCouponItem) {
        mLiveContext.launch {
            val buzDataJson = getBuzCommonData(appId, aliveId, roomId, 12)
            // discountLimitPrice, price and requirePrice go out through toInt(), so they are sent
            // as whole numbers. Every other field is copied as it is.
            val moreInfoJson = JSONObject().put("id", couponItem.id)
                .put("title", couponItem.title)
                .put("type", couponItem.type)
                .put("discount_way", couponItem.discountWay)
                .put("discount_percent", couponItem.discountPercent)
                .put("discount_limit_price", couponItem.discountLimitPrice.toInt())
                .put("spread_type", couponItem.spreadType)
                .put("price", couponItem.price.toInt())
                .put("bind_res_count", couponItem.bindResCount)
                .put("require_price", couponItem.requirePrice.toInt())
                .put("valid_at", couponItem.validAt)
                .put("invalid_at", couponItem.invalidAt)
                .put("valid_after", couponItem.validAfter)
                .put("valid_day", couponItem.validDay)
                .put("manual_stop_at", couponItem.manualStopAt)
                .put("receive_rule", couponItem.receiveRule)
                .put("count", couponItem.count)
                .put("has_received", couponItem.hasReceived)
                .put("can_share", couponItem.canShare)
                .put("is_use", couponItem.isUse)
                .put("use_count", couponItem.useCount)
                .put("coupon_state", couponItem.couponState)
                .put("activity_exception_msg", couponItem.activityExceptionMsg)
                .put("activity_state", couponItem.activityState)
                .put("can_del_since", couponItem.canDelSince)
                .put("surplus_count", couponItem.surplusCount)
            // Same envelope-then-payload order as saveMarketCard, but with content_type 12 and the
            // coupon fields above.
            runCatching {
                mApi.saveMarketData(appId, buzDataJson, moreInfoJson)
            }.onSuccess {
                // As with cards, this toast depends only on the call not throwing.
                toastText("发送优惠券成功")
            }.onFailure {
                // Same message order as getMarketGoodsList, with an empty-string fallback.
                val msg = run {
                    val failure = it as? BaseViewModel.Failure
                    ((failure?.exception as? ValvozaException)
                        ?: (it as? ValvozaException))?.errorMessage()
                        ?: failure?.errorMessage ?: it.message
                } ?: ""
                toastText(msg)
            }
        }
    }


    fun saveMarketLesson(appId: String, aliveId: String, roomId: String, goodItem: GoodsItem2) {
        mLiveContext.launch {
            val buzDataJson = getBuzCommonData(appId, aliveId, roomId, 10)
            // Unlike the card and coupon payloads, this one has no "id" key. The item is
            // identified by resource_id and resource_type.
            val moreInfoJson = JSONObject().put("title", goodItem.title)
                .put("price", goodItem.price)
                .put("line_price", goodItem.linePrice)
                .put("activity_type", goodItem.activityType)
                .put("marketing_label", goodItem.activityLabel)
                .put("img_url", goodItem.imageUrl)
                .put("resource_id", goodItem.resourceId)
                .put("resource_type", goodItem.resourceType)
                .put("target_url", goodItem.targetUrl)
                .put("is_activity", goodItem.activity)
                .put("activity_price", goodItem.activityPrice)
            // Only saveMarketData is guarded, so a failure while building the payload above
            // escapes this runCatching.
            runCatching {
                mApi.saveMarketData(appId, buzDataJson, moreInfoJson)
            }.onSuccess {
                // Shown on any non-throwing return from saveMarketData.
                toastText("发送推荐货物成功")
            }.onFailure {
                // Same message order as getMarketGoodsList, ending in an empty string when every
                // source is null.
                val msg = run {
                    val failure = it as? BaseViewModel.Failure
                    ((failure?.exception as? ValvozaException)
                        ?: (it as? ValvozaException))?.errorMessage()
                        ?: failure?.errorMessage ?: it.message
                } ?: ""
                toastText(msg)
            }
        }
    }
}
