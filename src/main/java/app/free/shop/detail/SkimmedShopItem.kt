package app.free.shop.detail

/**
 * A shop the user has browsed, as the shop picker's second tab lists it.
 */
data class SkimmedShopItem(
    val shopBase: ShopBase,
    val h5Custom: H5Config,
    val h5Url: String,
    val displayResourcesCount: Int,
    val messageCount: Int,
    val courseCount: Int,
    val hasLiveInfo: Boolean,
    val hasMessage: Boolean,
    var isDefaultSelShop: Boolean = false
) {
    data class ShopBase(val appId: String, val shopName: String, val shopLogo: String)

    data class H5Config(val isShowApp: Boolean, val shopIntro: String, val shopDetail: String)
}
