/*
 * Turns the marketing goods response into item lists grouped by category. It first decodes the
 * goods, coupon and card JSON arrays into typed lists and stores them back on the response data.
 * It then converts each entry with toItem and keeps that entry's raw JSON object as originData. A
 * category appears in the result when the room is flagged for it or when it has at least one item.
 */
package app.galmenix.marketing.mapper

import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse
import app.json.getGson
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import app.live.message3.LiveRoomInfo
import app.marketing.item.CardItem
import app.marketing.item.GoodsItem2
import app.galmenix.marketing.model.MarketingItem
import app.galmenix.marketing.model.toItem
import app.marketing.item.toItem
import kotlin.reflect.KClass

/**
 * @description:数据适配 Mapper
 */
object MarketingGoodsMapper {

    /**
     * 适配远程营销数据模型 到业务模型
     */
    fun <T : MarketingItem> buildMarketingItems(
        origin: GalmeNixMarketGoodsListResponse,
        liveRoomInfo: LiveRoomInfo
    ): Map<KClass<out MarketingItem>, MutableList<T>> {
        // A linked map keeps insertion order, so the dialog gets goods, then coupons, then cards.
        val listMap = linkedMapOf<KClass<out MarketingItem>, MutableList<T>>()

        val marketingData = origin.data

        val goodsItems = mutableListOf<MarketingItem>()
        val couponItems = mutableListOf<MarketingItem>()
        val cardItems = mutableListOf<MarketingItem>()

        // If the response has no data, nothing is parsed and an empty map is returned.
        marketingData?.apply {
            // This overwrites goodsList, couponList and cardList on the response object itself, so
            // the caller's response is changed as a side effect.
            goodsList = getGson(true).fromJson(
                goodsList_json,
                object : TypeToken<List<GalmeNixMarketGoodsListResponse.Goods>>() {}.type
            )

            couponList = getGson(true).fromJson(
                couponList_json,
                object : TypeToken<List<GalmeNixMarketGoodsListResponse.Coupon>>() {}.type
            )

            cardList = getGson(true).fromJson(
                cardList_json,
                object : TypeToken<List<GalmeNixMarketGoodsListResponse.Card>>() {}.type
            )

            goodsList?.let { goodsList ->

                goodsList.forEachIndexed { index, item ->
                    val goodsItem = item.toItem()

                    // The index matches the parsed list to the raw array, so item n gets JSON
                    // element n. This relies on both having the same length and order.
                    goodsItem.originData = goodsList_json.asJsonArray.get(index).asJsonObject
                    goodsItems.add(goodsItem)
                }
            }

            // Example: isTakegoods false with zero goods adds no key, but isTakegoods true adds an
            // empty goods list so that tab still shows.
            if (liveRoomInfo.isTakegoods || goodsItems.size > 0)
                // The unchecked cast only holds if the caller's T accepts every item type placed
                // in the map.
                listMap[GoodsItem2::class] = goodsItems as MutableList<T>

            couponList?.let { couponList ->

                couponList.forEachIndexed { index, coupon ->

                    val couponItem = coupon.toItem()
                    couponItem.originData = couponList_json.asJsonArray.get(index).asJsonObject
                    couponItems.add(couponItem)
                }
            }

            if (liveRoomInfo.isTakeCoupons || couponItems.size > 0)
                listMap[GalmenixMarketingCouponItem::class] = couponItems as MutableList<T>

            cardList?.let { cardList ->

                cardList.forEachIndexed { index, card ->
                    val cardItem = card.toItem()
                    // Each converted card gets a fresh JsonObject here, which replaces the empty
                    // default from MarketingItem.
                    cardItem.originData = cardList_json.asJsonArray.get(index).asJsonObject
                    cardItems.add(cardItem)
                }
            }

            if (liveRoomInfo.isTakeCards || cardItems.size > 0)
                listMap[CardItem::class] = cardItems as MutableList<T>
        }

        return listMap
    }
}
