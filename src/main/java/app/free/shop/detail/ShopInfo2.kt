package app.free.shop.detail

/**
 * Not a data class, so equality is by identity.
 */
class ShopInfo2 {

    var shopType = 0 // 店铺类型 1普院 2普班 3直播
    var shopName = "" // 店名
    var shopCover = "" // 店铺封面
    var shopDesc = "" // 店铺介绍
    var shopLogoUrl = "" // 店铺logo
    var shopLink = "" // 店铺跳转链接
}
