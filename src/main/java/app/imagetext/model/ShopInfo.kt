/*
 * Shop identity, branding image URLs and the count of resources it displays.
 */
package app.imagetext.model

data class ShopInfo(
    val appId: String,
    val shopName: String,
    val shopDesc: String,
    val shopLogoUrl: String,
    val shopCoverUrl: String,
    val displayResourceCount: Int
)
