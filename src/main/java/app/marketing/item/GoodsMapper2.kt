/*
 * Maps a response goods record onto a GoodsItem2, copying most fields directly, parsing the line
 * price from text and choosing an activity label from the activity type.
 */
package app.marketing.item

import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse

fun GalmeNixMarketGoodsListResponse.Goods.toItem() : GoodsItem2{
    return GoodsItem2().let {
        it.resourceType = this.resourceType
        it.resourceId = this.resourceId
        it.title = this.title
        it.imageUrl = this.imgUrl
        it.price = this.price
        // Blank text becomes 0.0, and other text is parsed, so "12.5" gives 12.5.
        it.linePrice = if(this.linePrice.isBlank()) 0.0 else this.linePrice.toDouble()
        it.activity = this.isActivity
        it.activityType = this.activityType
        it.activityPrice = this.activityPrice
        it.targetUrl = this.targetUrl
        it.stock = this.stock
        it.courseOfflineType = this.courseOfflineType
        // The label is only set for goods taking part in an activity
        if (it.activity == 1) it.activityLabel = when(it.activityType) {
            // Only types 3, 4, 6 and 8 get a label, and any other type gets an empty string. For
            // example, activity 1 with type 8 takes the last label.
            3 -> "限时折扣"
            4 -> "好友助力"
            6 -> "拼团"
            8 -> "秒杀"
            else -> ""
        }
        it
    }
}
