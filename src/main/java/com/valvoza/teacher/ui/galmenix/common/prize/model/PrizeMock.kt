/*
 * Supplies canned prize data for the live-room prize screens without a network call. Every suspend
 * function first suspends with delay, for 2000 ms for the initial data and 1000 ms otherwise, then
 * builds response objects from the shared mock constants or from its arguments. No state is kept
 * between calls, so they may run in any order. Only the prize list draws random values, so it
 * differs on each call.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.model

import app.prize.model.PrizeCardInfo
import app.prize.model.PrizeItem
import app.prize.model.PrizeProduct
import app.prize.model.PrizeWinner
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixPrizeInitialResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixWinnerResponse
import com.valvoza.base.ui.base.BaseViewModel
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.random.Random

object PrizeMock {

  suspend fun getCurrentPrize(
    countDown: Long
  ): GalmeNixPrizeInitialResponse.Data? {
    // Returns status 0 with the caller's countdown, unlike getPrizeInitialData, which reports
    // status 1 and the fixed 2048 countdown.
    delay(1000)
    val t = GalmeNixPrizeInitialResponse.Data(
      mPrizeId = MOCK_PRIZE_ID,
      mPrizeName = MOCK_PRIZE_NAME,
      mCountDown = countDown,
      mPrizeStatus = 0,
    )
    return t
  }

  suspend fun getPrizeCardInfo(
    aliveId: String,
    prizeId: String
  ): PrizeCardInfo? {
    delay(1000)
    val productList = arrayListOf<PrizeProduct>()
    // Builds five products whose ids join the prize id and the index, so prize id p gives p-0
    // through p-4.
    for (i in 0 until 5) {

      val p = PrizeProduct(
        mId = "${prizeId}-${i}",
        mProductName = "神秘礼品${i + 1}",
        mHighPrice = 10,
        null,
        mProductTitle = "测试课程${i + 1}"
      )
      productList.add(p)
    }

    val data = PrizeCardInfo(
      mPrizeId = prizeId,
      mPrizeProducts = productList,
      mStatus = 1,
      1024,
      100,
      mCountDown = 2048,
    )
    return data
  }

  suspend fun getPrizeInitialData(
    aliveId: String
  ): GalmeNixPrizeInitialResponse.Data? {
    delay(2000)
    val t = GalmeNixPrizeInitialResponse.Data(
      mPrizeId = MOCK_PRIZE_ID,
      mPrizeName = MOCK_PRIZE_NAME,
      mCountDown = MOCK_COUNT_DOWN,
      mPrizeStatus = 1,
    )
    return t
  }

  suspend fun getPrizeList(): BaseViewModel.DataPage<PrizeItem> {
    delay(1000)
    val list = mutableListOf<PrizeItem>()
    // Builds eleven items with ids 0 to 10, and each gets a type of 1 to 3 and between 0 and 49
    // products priced below 100.
    for (count in 0 until 11) {
      val rdCount = Random.nextInt()
      val prizeCount = abs(rdCount) % 3
      val usrCount = abs(Random.nextInt(50))

      val prizeProductList = mutableListOf<PrizeProduct>()
      for (j in 0 until usrCount) {
        val p = PrizeProduct(
          mId = "${count}-$j",
          mProductName = "至尊神秘礼品${j + 1}",
          mHighPrice = abs(Random.nextInt(100))
        )
        prizeProductList.add(p)
      }

      val p = PrizeItem(
        mId = "$count",
        mPrizeName = "抽奖名称${count + 11 + 1}",
        mPrizeType = prizeCount + 1,
        mCreateTime = "2020-11-01 18:51:09",
        mPrizeStatus = 1,
        mPrizeProducts = prizeProductList,
      )
      list.add(p)
    }

    return BaseViewModel.DataPage(1, false, list)
  }

  suspend fun getWinnerList(
    aliveId: String,
    prizeId: String,
    pageIndex: Int,
    pageSize: Int
  ): GalmeNixWinnerResponse.Data? {
    delay(1000)
    // The reported total is two more than a page, so with pageSize 10 the first page holds winners
    // 0 to 9 and page 2 holds 10 and 11, twelve in all.
    val originSize = 2 + pageSize

    // the first page is full, later pages only hold two winners
    val count = if (pageIndex < 2) pageSize else 2
    val list = mutableListOf<PrizeWinner>()
    for (i in 0 until count) {
      val index = i + ((pageIndex - 1) * pageSize)
      val p = PrizeWinner(
        mId = "$index",
        mNickName = "幸运的中奖用户${index + 1}",
        null,
        mProductName = "阳光普照奖"
      )
      list.add(p)
    }

    // coerceAtLeast keeps the total at zero or above when pageSize is below -2.
    return GalmeNixWinnerResponse.Data(originSize.coerceAtLeast(0), list)
  }


  /** 测试直播间id */
  const val MOCK_ALIVE_ID = "l_5f6af749e4b08cae096c2353"

  /** 测试抽奖id */
  const val MOCK_PRIZE_ID = "prize_gguioo838909jjklop"

  /** 测试抽奖名称 */
  const val MOCK_PRIZE_NAME = "Mock抽奖"

  /** 测试抽奖倒计时 */
  private const val MOCK_COUNT_DOWN = 2048L
}
