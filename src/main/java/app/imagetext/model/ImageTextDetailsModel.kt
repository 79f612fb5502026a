/*
 * Detail data for one image-text resource, grouping its price, visibility and trial flags with
 * nested shop, sharing and info-collection data.
 */
package app.imagetext.model

data class ImageTextDetailsModel(
    val title: String?,
    val imgUrl: String?,
    val details: String?,
    val price: Float,
    val viewCount: Int,
    val startAt: String,
    val visibleOn: Boolean,
    val isTry: Boolean,
    val canSelect: Boolean,
    val shopInfo: ShopInfo,
    val shareInfo: ShareInfo,
    val infoCollectionInfo: InfoCollectionInfo
)
