package com.valvoza.merchant.ui.shop.create

import com.app.merchant.ui.shop.model.ShopInfo
import com.app.merchant.ui.shop.model.ShopInfo.ShopInfoImage
import app.shop.create.form.ShopStatus
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import java.util.ArrayList

// 返回类型：ShopStatus
suspend fun loadShopList(): ShopStatus {
    val payload = ShopApi.getShopList()
    val status = ShopStatus()
    // Without a payload, the level is 0 and creation is closed.
    status.setLevel(if (payload != null) payload.canCreateNumValue else 0)
    status.setOpen(payload != null && payload.canCreate)
    val shops = ArrayList<ShopInfo>()
    if (payload != null) {
        val items = payload.list
        if (items != null) {
            for (item in items) {
                val shop = ShopInfo()
                shop.setContact(item.appId)
                shop.setNotice(item.shopKindId)
                shop.setPhone(item.shopName)
                shop.setCover(item.shopLogo)
                shop.setCity(item.shopKindName)
                shop.setStreet(item.expireTime)
                for (role in item.roles) {
                    val img = ShopInfoImage()
                    img.setImageUrl(role)
                    shop.getImages().add(img)
                }
                shops.add(shop)
            }
        }
    }
    // 末尾补一个空项
    shops.add(ShopInfo())
    // The list always ends with one blank ShopInfo, so it is never empty; with no shops it holds
    // only that entry.
    status.setShops(shops)
    return status
}
