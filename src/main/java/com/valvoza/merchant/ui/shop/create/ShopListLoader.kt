/*
 * Builds a ShopStatus from the shop list payload. It holds the create count, the create flag and
 * one ShopInfo per returned shop, with that shop's roles as images.
 */
package com.valvoza.merchant.ui.shop.create

import app.shop.create.form.ShopInfo2 as ShopInfo
import app.shop.create.form.ShopInfo2.ShopInfoImage
import app.shop.create.form.ShopStatus
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import java.util.ArrayList

// 返回类型：ShopStatus
suspend fun loadShopList(): ShopStatus {
    val payload = ShopApi.getShopList()
    val status = ShopStatus()
    // With no payload, level is 0 and isOpen is false.
    status.level = if (payload != null) payload.canCreateNumValue else 0
    status.isOpen = payload != null && payload.canCreate
    val shops = ArrayList<ShopInfo>()
    if (payload != null) {
        val items = payload.list
        if (items != null) {
            for (item in items) {
                val shop = ShopInfo()
                shop.contact = item.appId
                shop.notice = item.shopKindId
                shop.phone = item.shopName
                shop.cover = item.shopLogo
                shop.city = item.shopKindName
                shop.street = item.expireTime
                // Each role string becomes one ShopInfoImage, appended to shop.images in order.
                for (role in item.roles) {
                    val img = ShopInfoImage()
                    img.imageUrl = role
                    shop.images.add(img)
                }
                shops.add(shop)
            }
        }
    }
    // 末尾补一个空项
    shops.add(ShopInfo())
    status.shops = shops
    return status
}
