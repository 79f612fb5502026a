/*
 * Builds Sensors Analytics events for either the business or the consumer side and sends them
 * through SensorsDataAPI. Each public track method creates an event-specific JSONObject, passes it
 * through fillCommonProperties to add platform, program, user, channel and optional goods fields,
 * then hands it to trackEvent. trackAppEvent differs: it wraps its payload with a timestamp and
 * sends it only when ApmAnalyticsManager.report runs the callback. adminMode is fixed per instance
 * and only decides whether the shop version type is added.
 */
package com.valvoza.app.ui.common.analytics

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valvoza.app.core.config.AppConfigStore
import com.valvoza.app.sdk.core.service.goods.GoodsReference
import com.valvoza.app.ui.common.api.service.AnalyticsTracker
import app.shop.net.JsonBuilder
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.account.business.BusinessAccountManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.shop.ShopInfo
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.net.RequestBodyFactory
import org.json.JSONObject

/**
 * Analytics接口实现类
 * @param adminMode Boolean 是否是商家或分销端
 * @constructor
 */
open class AnalyticsImpl(
    private val adminMode: Boolean
) :
    AnalyticsTracker {
    /**
     * Computed once when the instance is created, so a later change to
     * AppConfigStore.isBusinessMode does not change l_program for this instance.
     */
    private val appType = if (AppConfigStore.isBusinessMode) {
        "xe_admin_app"
    } else {
        "xe_know_app"
    }

    /**
     * 合并JSON
     * @param origin JSONObject
     * @param params Array<out Pair<String, *>>
     */
    private fun mergeParams(
        origin: JSONObject,
        vararg params: Pair<String, Any?>
    ) {
        // The pairs become a new JSONObject that is merged into origin, so origin is changed in
        // place and nothing is returned.
        JsonBuilder.merge(origin, JsonBuilder.jsonOf(*params))
    }

    /**
     * 填充公共扩展属性
     * @param content JSONObject
     * @param goodsReference dw/goods
     * @param extProperties JSONObject?扩展属性JSON
     */
    private fun fillCommonProperties(
        content: JSONObject,
        goodsReference: GoodsReference?,
        extProperties: JSONObject?
    ): JSONObject {
        // Merge order is fixed: caller extProperties first, then the common keys, then shop type
        // and goods keys. The passed content object is mutated and the same object is returned.
        extProperties?.let {
            JsonBuilder.merge(content, it)
        }
        mergeParams(
            content, "platform" to "app",
            "l_program" to appType,
            "app_id" to UserShopManager.currentAppIdOrEmpty,
            "c_user_id" to UserShopManager.currentCUserIdOrEmpty,
            "b_user_id" to BusinessAccountManager.currentAccount().b_user_id,
            "channel" to AppEnvironment.channel,
            "union_id" to BusinessAccountManager.currentAccount().union_id
        )
        // Only the admin instance adds shop_version_type; for example, shopTypeId "2" gives 2 and
        // a non-numeric value gives -1.
        if (adminMode) {
            mergeParams(content, "shop_version_type" to ShopInfoManager.shopInfo.parseShopType())
        }

        goodsReference?.let {
            mergeParams(
                content,
                "resource_id" to goodsReference.resourceId,
                "resource_type" to goodsReference.resourceType.toString()
            )
            // Resource fields are added for any non-null goodsReference, but product fields only
            // when emptyToNull yields a non-null productId.
            StringUtils.emptyToNull(goodsReference.productId)?.let {
                mergeParams(
                    content,
                    "product_id" to goodsReference.productId,
                    "product_type" to goodsReference.productType.toString()
                )
            }
        }

        return content
    }

    /**
     * 触发神策事件
     * @param event String 事件名
     * @param content JSONObject 事件属性
     */
    private fun trackEvent(event: String, content: JSONObject?) {
        SensorsDataAPI.sharedInstance().track(event, content)
    }

    /**
     * 登录
     * @param userId String C端用户Id
     */
    override fun login(userId: String) {
        // Flush is called right after login rather than being left to the SDK's own schedule.
        SensorsDataAPI.sharedInstance().login(userId)
        SensorsDataAPI.sharedInstance().flush()
    }

    /**
     * 退出
     */
    override fun logout() {
        SensorsDataAPI.sharedInstance().logout()
    }

    /**
     * 打开页面事件
     * @param pageId String 页面Id
     * @param pageName String? 页面名称
     * @param goodsReference dw/goods
     * @param extProperties JSONObject?扩展属性JSON
     */
    override fun trackViewPage(
        pageId: String,
        pageName: String?,
        goodsReference: GoodsReference?,
        extProperties: JSONObject?
    ) {
        // A null pageName is sent as an empty string, so page_name is always present.
        trackEvent(
            "view_page", fillCommonProperties(
                JsonBuilder.jsonOf(
                    "page_id" to pageId,
                    "page_name" to (pageName ?: "")
                ), goodsReference, extProperties
            )
        )
    }

    /**
     * 点击事件
     * @param pageId String 页面Id
     * @param pageName String? 页面名称
     * @param pageButton String 按钮文案
     * @param goodsReference dw/goods
     * @param extProperties JSONObject?扩展属性JSON
     */
    override fun trackClick(
        pageId: String,
        pageName: String?,
        pageButton: String,
        goodsReference: GoodsReference?,
        extProperties: JSONObject?
    ) {
        // Same shape as trackViewPage plus page_button, sent under the event name click_butt.
        trackEvent(
            "click_butt", fillCommonProperties(
                JsonBuilder.jsonOf(
                    "page_id" to pageId,
                    "page_name" to (pageName ?: ""),
                    "page_button" to pageButton
                ),
                goodsReference,
                extProperties
            )
        )
    }

    /**
     * 报警事件
     * @param event String 事件名
     * @param content JSONObject 事件属性
     */
    override fun trackAppEvent(event: String, content: JSONObject?) {
        // A null content sends nothing. Otherwise the event is only built inside the callback, so
        // nothing is tracked unless report invokes it. The payload and the current time are
        // serialized by RequestBodyFactory into one string under data, with no goods or extra
        // properties.
        content?.let {
            ApmAnalyticsManager.report(it) {
                trackEvent(
                    event,
                    fillCommonProperties(
                        JsonBuilder.jsonOf(
                            "data" to RequestBodyFactory.create(
                                JsonBuilder.jsonOf(
                                    "data" to it,
                                    "time_stamp" to System.currentTimeMillis()
                                )
                            ).toString()
                        ),
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * 解析shop type
     * @return Int -1表示没有这个type id
     */
    private fun ShopInfo.parseShopType() = shopTypeId.let {
        // Any failure of toInt, such as "abc" or an empty string, maps to -1, while "5" maps to 5.
        try {
            shopTypeId.toInt()
        } catch (t: Throwable) {
            -1
        }
    }
}
