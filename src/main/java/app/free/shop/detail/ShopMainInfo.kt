/*
 * Holds a shop's logo, name, description and cover plus share URL, logo, content and title, all
 * defaulting to empty strings.
 */
package app.free.shop.detail

data class ShopMainInfo(
    var shopLogoUrl: String = "",
    var shopName: String = "",
    var shopDesc: String = "",
    var shopCover: String = "",
    var shareUrl: String = "",
    var shareLogo: String = "",
    var shareContent: String = "",
    var shareTitle: String = ""
)
