/*
 * Loads the shop profile for an app id and copies its logo, name, description, cover, share link
 * and share text into a ShopMainInfo.
 */
package com.valvoza.student.ui.shopmain.presenter

import com.valvoza.shop.sdk.core.service.shoplist.ShopListApi
import app.free.shop.detail.ShopMainInfo

class ShopMainInfoLoader(
    private val appId: String
) {

    suspend fun load(): ShopMainInfo {
        return ShopListApi.getShopInfo(appId).run {
            ShopMainInfo().apply {
                // Inside apply, this@run is the possibly null API response; each field falls back
                // to an empty string when the response or any nested part is null.
                shopLogoUrl = this@run?.base?.shopLogo.orEmpty()
                shopName = this@run?.base?.shopName.orEmpty()
                shopDesc = this@run?.h5Custom?.shopInfo.orEmpty()
                shopCover = this@run?.h5Custom?.shopCover.orEmpty()
                shareUrl = this@run?.domain?.h5Url.orEmpty()
                shareLogo = this@run?.share?.shareImage.orEmpty()
                shareTitle = this@run?.share?.shareTitle.orEmpty()
                shareContent = this@run?.share?.shareContent.orEmpty()
            }
        }
    }

}
