/*
 * Routes taps on shop items through the common UI router, so every call does nothing when that
 * router is null. Detail calls pass the item as is; the live call builds course options from the
 * purchase and its live info.
 */
package com.valvoza.student.ui.shopmain.controller

import androidx.fragment.app.FragmentActivity
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import com.valvoza.student.ui.shopmain.api.PurchasedShopItem

/**
 * 店铺中商品的点击跳转处理
 */
object ShopItemController {

    /**
     * 打开指定课程详情
     */
    fun openItemDetail(activity: FragmentActivity?, item: ShopMiddleItemInfo) {
        CommonUIApi.instance.router?.openShopItem(activity, item)
    }

    /**
     * 打开商品详情，回调结果为 true 时跳转消息页
     */
    fun openItemWithCallback(activity: FragmentActivity?, item: ShopMiddleItemInfo) {
        // The message page opens only when the router reports success; on false nothing further
        // happens.
        CommonUIApi.instance.router?.openShopItem(activity, item) { success ->
            if (success) {
                MessageCenterUIApi.jumpMessagePage()
            }
        }
    }

    /**
     * 打开直播间
     */
    fun openLive(activity: FragmentActivity?, purchaseItem: PurchasedShopItem) {
        // Returns without opening anything when the purchase has no live info.
        val aliveInfo = purchaseItem.aliveInfo ?: return
        // The origin app id comes from the purchase itself, while the item id is the live info's
        // content app id.
        CommonUIApi.instance.router?.openCourse(
            activity, CourseOptionsFactory.createCourseOptions(
                originAppId = purchaseItem.appId,
                itemId = aliveInfo.contentAppId,
                resourceId = aliveInfo.resourceId,
                resourceType = aliveInfo.resourceType,
                aliveName = aliveInfo.title,
                path = aliveInfo.jumpUrl
            )
        )
    }
}
