/*
 * Turns a marketing goods list response into per-type lists of marketing items for a live room.
 * Each of the three sections (goods, coupons and cards) goes the same way: its raw JSON array is
 * parsed with Gson and written back onto the response data. Each element is then converted and
 * bound to its own raw JSON object. A section's list is stored in the result under its item class
 * only when the room enables that section or at least one item converted.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.analyzers

import com.google.gson.reflect.TypeToken
import com.valvoza.app.bean.MarketingCard
import com.valvoza.app.bean.MarketingGoods
import com.valvoza.app.bean.convert
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.ext.buildGson
import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.convert
import app.live.message3.LiveRoomInfo
import kotlin.reflect.KClass

object NormalMarketingAnalyzer {

  /**
   * Any throwable from the block is logged and swallowed, so a failing element is dropped while
   * the loop goes on with the next.
   */
  private fun runSafely(block: () -> Unit) {
    try {
      block()
    } catch (e: Throwable) {
      Logger.printThrowable(e)
    }
  }

  fun <T : MarketingItem> analysis(
    origin: GalmeNixMarketGoodsListResponse,
    liveRoomInfo: LiveRoomInfo
  ): Map<KClass<out MarketingItem>, List<T>> {
    // Insertion order is kept, so keys appear as goods, coupons, cards for whichever sections were
    // added; with null data the map is returned empty.
    val result = mutableMapOf<KClass<out MarketingItem>, List<T>>()
    origin.data?.let { data ->
      val goodsList = mutableListOf<MarketingItem>()
      // Malformed JSON yields null here, leaving the goods list empty instead of throwing.
      data.goodsList = runCatching {
        buildGson(true).fromJson<List<GalmeNixMarketGoodsListResponse.Goods>>(
          data.goodsList_json,
          object : TypeToken<List<GalmeNixMarketGoodsListResponse.Goods>>() {}.type
        )
      }.getOrNull()
      data.goodsList?.also {
        it.forEachIndexed { index, item ->
          runSafely {
            val goods = item.convert()
            // 原始 json 与解析后的列表按下标一一对应
            val json = data.goodsList_json.asJsonArray[index].asJsonObject
            goods.bindJson(json)
            goodsList.add(goods)
          }
        }
      }

      // Example: with the flag off and no item converted, the key is absent; with the flag on, it
      // maps to an empty list.
      if (liveRoomInfo.isGoodsMarketingEnabled() || goodsList.size > 0) { // 如果强制打开, 或者列表长度大于0, 则添加有效列表
        // The cast to T is unchecked, so callers must read each key with the matching item type.
        result[MarketingGoods::class] = goodsList as MutableList<T>
      }
      val couponList = mutableListOf<MarketingItem>()
      data.couponList = runCatching {
        buildGson(true).fromJson<List<GalmeNixMarketGoodsListResponse.Coupon>>(
          data.couponList_json,
          object : TypeToken<List<GalmeNixMarketGoodsListResponse.Coupon>>() {}.type
        )
      }.getOrNull()
      data.couponList?.also {
        it.forEachIndexed { index, item ->
          runSafely {
            val coupon = item.convert()
            val json = data.couponList_json.asJsonArray[index].asJsonObject
            coupon.bindJson(json)
            couponList.add(coupon)
          }
        }
      }

      if (liveRoomInfo.isCouponMarketingEnabled() || couponList.size > 0) { // 如果强制打开, 或者列表长度大于0, 则添加有效列表
        result[GalmenixMarketingCouponItem::class] = couponList as MutableList<T>
      }

      val cardList = mutableListOf<MarketingItem>()
      data.cardList = runCatching {
        buildGson(true).fromJson<List<GalmeNixMarketGoodsListResponse.Card>>(
          data.cardList_json,
          object : TypeToken<List<GalmeNixMarketGoodsListResponse.Card>>() {}.type
        )
      }.getOrNull()
      data.cardList?.also {
        it.forEachIndexed { index, item ->
          runSafely {
            val card = item.convert()
            val json = data.cardList_json.asJsonArray[index].asJsonObject
            card.bindJson(json)
            cardList.add(card)
          }
        }
      }

      if (liveRoomInfo.isCardMarketingEnabled() || cardList.size > 0) { // 如果强制打开, 或者列表长度大于0, 则添加有效列表
        result[MarketingCard::class] = cardList as MutableList<T>
      }
    }

    return result
  }
}
