/*
 * Turns an SDK goods record into a GoodsItem by passing most fields through and parsing the string
 * line price. It then picks a text tag from the activity fields.
 */
package app.marketing.item

import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse

object GoodsMapper {
    
    /**
     * 将 SDK 的 Goods 转换为 GoodsItem
     */
    fun GalmeNixMarketGoodsListResponse.Goods.toGoodsItem(): GoodsItem {
        val goodsItem = GoodsItem()
        goodsItem.resourceType = resourceType
        goodsItem.resourceId = resourceId
        goodsItem.title = title
        goodsItem.imgUrl = imgUrl
        goodsItem.price = price
        goodsItem.linePrice = if (linePrice.isBlank()) 0.0 else linePrice.toDouble()
        goodsItem.activityFlag = isActivity
        goodsItem.activityType = activityType
        goodsItem.activityPrice = activityPrice
        goodsItem.targetUrl = targetUrl
        goodsItem.stock = stock
        goodsItem.courseOfflineType = courseOfflineType
        
        // 设置活动标签
        if (goodsItem.activityFlag == 1) {
            // Only types 3, 4, 6 and 8 get a label, so type 5 yields an empty tag.
            when (goodsItem.activityType) {
                3 -> goodsItem.tag = "限时折扣"
                4 -> goodsItem.tag = "好友助力"
                6 -> goodsItem.tag = "拼团"
                8 -> goodsItem.tag = "秒杀"
                else -> goodsItem.tag = ""
            }
        }
        
        return goodsItem
    }
}
