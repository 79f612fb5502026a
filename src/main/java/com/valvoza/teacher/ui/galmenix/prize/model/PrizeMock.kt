/*
 * Supplies fabricated prize-draw data, with each suspend function calling delay before it returns
 * to mimic a network call. The initial-data and current-prize calls share the fixed prize id and
 * name, but differ in countdown and condition. Card info and the prize list build nested product
 * lists from index ranges, the list with random values. The winner list fakes paging from the page
 * and pageSize it is given.
 */
package com.valvoza.teacher.ui.galmenix.prize.model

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
    const val mockPrizeId = "prize_gguioo838909jjklop"
    const val prizeCountDown = 2048L
    const val prizeName = "Mock抽奖"
    const val mockLiveId = "l_5f6af749e4b08cae096c2353"

    suspend fun getPrizeInitialData(aliveId: String): GalmeNixPrizeInitialResponse.Data? {
        // This call waits two seconds; the other calls wait one.
        delay(2000)
        return GalmeNixPrizeInitialResponse.Data(
            prizeId = mockPrizeId,
            prizeCountDown = prizeCountDown,
            prizeCondition = 1,
            prizeName = prizeName
        )
    }

    /**
     * Echoes the caller's countdown and reports condition 0, where the initial data reports
     * condition 1.
     */
    suspend fun getCurrentPrize(countDown: Long): GalmeNixPrizeInitialResponse.Data? {
        delay(1000)
        return GalmeNixPrizeInitialResponse.Data(
            prizeId = mockPrizeId,
            prizeCountDown = countDown,
            prizeCondition = 0,
            prizeName = prizeName
        )
    }

    suspend fun getPrizeCardInfo(aliveId: String, prizeId: String): PrizeCardInfo? {
        delay(1000)
        return PrizeCardInfo(
            prizeId = prizeId,
            prizeProductList = (0 until 5).map {
                PrizeProduct(
                    prizeProductId = "$prizeId-$it",
                    prizeCustomTitle = "神秘礼品${it + 1}",
                    prizeNum = 10,
                    null,
                    title = "测试课程${it + 1}"
                )
            },
            prizeStatus = 1,
            winnerNum = 1024,
            prizeNum = 100,
            countDown = prizeCountDown
        )
    }

    suspend fun getPrizeList(): BaseViewModel.DataPage<PrizeItem> {
        delay(1000)
        return BaseViewModel.DataPage<PrizeItem>(
            1,
            false,
            (0..10).map {
                val prizeStatus = (abs(Random.nextInt())) % 3 + 1
                // nextInt(50) returns 0 to 49, so an item can have an empty product list.
                val productNum = abs(Random.nextInt(50))
                return@map PrizeItem(
                    prizeId = "$it",
                    prizeName = "抽奖名称${it + 11 + 1}",
                    prizeProductList = (0 until productNum).map { pIndex ->
                        return@map PrizeProduct(
                            prizeProductId = "$it-$pIndex",
                            prizeCustomTitle = "至尊神秘礼品${pIndex + 1}",
                            prizeNum = abs(Random.nextInt(100))
                        )
                    },
                    prizeCondition = 1,
                    prizeStatus = prizeStatus,
                    drawTime = "2020-11-01 18:51:09"
                )
            }
        )
    }

    suspend fun getWinnerList(aliveId: String, prizeId: String, page: Int, pageSize: Int): GalmeNixWinnerResponse.Data? {
        delay(1000)
        // For pageSize 20, total is 22: page 1 returns 20 winners and every later page returns 2.
        val total = pageSize * 1 + 2
        fun generatePageSize(): Int {
            return if (page < 2) {
                pageSize
            } else {
                2
            }
        }
        return GalmeNixWinnerResponse.Data(
            total.coerceAtLeast(0),
            (0 until generatePageSize()).map {
                PrizeWinner(
                    userId = "${(page - 1) * pageSize + it}",
                    wxNickname = "幸运的中奖用户${(page - 1) * pageSize + it + 1}",
                    null,
                    prizeName = "阳光普照奖"
                )
            }
        )
    }
}
