package com.valvoza.teacher.ui.galmenix.prize.sprite

import app.log2.GalmeNixLogger
import app.text.strings.nonBlankOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * A task to load the current prize information and show it.
 */
class PrizeLoadTask(
    private val controller: PrizeController,
    private val callback: PrizeController.PrizeLoadCallback,
    private val retry: Boolean,
) {

    suspend fun run() {
        // Only one load runs at a time; a second caller gets onBusy and returns without touching
        // the flag, which stays owned by the running load.
        if (!controller.loading.compareAndSet(false, true)) {
            callback.onBusy(true)
            return
        }

        var noPrize = false
        try {
        runCatching {
            val presenter = controller.presenter
            val aliveId = controller.sessionInfo.getAliveId()
            presenter.getCurrentPrize(aliveId)
        }.onSuccess { prize ->
            withContext(Dispatchers.Main) {
                val prizeId = prize?.prizeId?.nonBlankOrNull()
                // A missing prize or countdown becomes -1, so only a positive countdown with a
                // non-blank id shows a prize.
                val prizeCountDown = prize?.prizeCountDown ?: -1L
                callback.onPrizeInfo(prizeId, prizeCountDown)
                if (prize != null && prizeId != null && prizeCountDown > 0L) {
                    controller.updateLastPrizeId(prizeId)
                    controller.showPrize(
                        controller.HavePrize(
                            prizeId = prizeId,
                            prizeName = prize.prizeName.orEmpty(),
                            coolDown = prizeCountDown,
                        )
                    )
                } else {
                    controller.showPrize(controller.noPrize())
                    noPrize = true
                }
            }
        }.onFailure { e ->
            withContext(Dispatchers.Main) {
                callback.onError(e)
                controller.showPrize(controller.noPrize())
                noPrize = true
            }
        }

            callback.onFinish()
        } finally {
            // Cleared after onFinish, or when the load ends early, and before the retry below, so a
            // later run can claim it again.
            controller.loading.set(false)
        }

        // Without a prize, try again after a short pause when retrying is enabled
        if (noPrize && retry) {
            delay(2_000)
            GalmeNixLogger.debug("retry loading prize")
            controller.reloadPrize()
        }
    }

}
