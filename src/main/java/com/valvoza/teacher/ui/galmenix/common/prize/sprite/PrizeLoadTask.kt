/*
 * Fetches the room's current prize and, on the main dispatcher, shows either that prize or the
 * controller's no-prize state. The controller's loading flag keeps loads from overlapping, and
 * with retry set a no-prize outcome triggers another load.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.sprite

import app.galmenix.scene.requireRoomInfo

import app.text.strings.nonBlankOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class PrizeLoadTask(private val controller: PrizeController, private val retry : Boolean) {
    /**
     * 加载奖品信息
     */
    suspend fun CoroutineScope.load() {
        // Returns at once if another load already holds the flag.
        if (!controller.loading.compareAndSet(false, true)) return
        var isNoPrize = false
        runCatching {
            val roomInfo = controller.liveContext.requireRoomInfo()
            controller.presenter.getCurrentPrize(roomInfo.aliveId)
        }.onSuccess { prize ->
            withContext(Dispatchers.Main) {
                val prizeId = prize?.prizeId.nonBlankOrNull()
                val countDown = prize?.prizeCountDown ?: -1L
                // A prize counts only with a non-blank id and a countdown above zero, so a
                // countdown of 0 shows no prize.
                if (prize != null && prizeId != null && countDown > 0) {
                    controller.setCurrentPrizeId(prizeId)
                    val hasPrize = controller.HavePrize(prizeId, prize.prizeName ?: "",   countDown)
                    controller. showPrize(hasPrize)
                } else {
                    controller. showPrize(controller. noPrize)
                    isNoPrize = true
                }
            }
        }.onFailure {
            withContext(Dispatchers.Main) {
                controller. showPrize(controller. noPrize)
                isNoPrize = true
            }
        }
        controller.loading.set(false)
        // A failed fetch also counts as no prize, and the retry comes only after the flag is
        // cleared and two seconds pass.
        if (isNoPrize && retry) {
            delay(2000)
            controller. loadPrizeInfo()
        }
    }
}
