/*
 * Wraps a prize API for a live room: the ids in aliveId, appId and userId are passed to every API
 * call, so they must be set before any method runs. getPrizeList publishes a one-page list through
 * prizeList or prizeListError. The other methods return their results directly, either as suspend
 * calls or as LiveData from launchForResult.
 */
package com.valvoza.teacher.ui.galmenix.prize.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixPrizeApi
import app.prize.model.PrizeItem
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.DataPage
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import prize.wrapper.PrizeItemWrapper

class PrizePresenter : BasePresenter() {

    // 直播id
    var aliveId = ""

    var appId = ""

    var userId = ""

    val prizeList = MutableLiveData<Success<DataPage<PrizeItemWrapper>>>()
    val prizeListError = MutableLiveData<Failure>()
    val launchingPrizeId = MutableLiveData<String>()
    val manuallyDrawingPrizeId = MutableLiveData<String>()
    /**
     * Default prize for launchPrize when no item is passed.
     */
    var selectPrize: PrizeItem? = null

    private val api : GalmeNixPrizeApi by lazy { GalmeNixPrizeApi() }


    suspend fun getCurrentPrize(aliveId: String) = try {
        api.getPrizeInitialData(appId, userId, aliveId)?.also {
            // A missing or blank prize id, or a countdown that is null, zero or negative, marks
            // the initial data as unusable; for example, prizeCountDown 0 throws.
            if (it.prizeId.isNullOrBlank()
                || (it.prizeCountDown ?: -1) <= 0
            ) {
                throw IllegalStateException("当前抽奖信息无效")
            }
        }
    } catch (e: Throwable) {
        // Error code is read from a Failure wrapping a ValvozaException, or from a bare
        // ValvozaException; anything else, including the invalid-prize exception above, gets -1 and
        // is rethrown. Only code 1 turns into a null result.
        val code = ((e as? Failure)?.error as? ValvozaException)?.code
            ?: (e as? ValvozaException)?.code
            ?: -1
        when (code) {
            1 -> null
            else -> throw e
        }
    }

    fun getPrizeList() {
        launchWithLiveData(prizeList, prizeListError, false) {
            if (aliveId.isBlank()) {
                throw IllegalStateException("无法获取直播间信息")
            }
            // Set when any prize has status 1; only then are status-2 items un-highlighted, so
            // with no status-1 prize every wrapper keeps its default highlight.
            var hasRunning = false
            val wrapperList = api.getPrizeActivities(appId, userId, aliveId)?.map {
                if (it.prizeStatus == 1) {
                    hasRunning = true
                }
                PrizeItemWrapper(it)
            }
            if (wrapperList != null && hasRunning) {
                for (wrapper in wrapperList) {
                    if (wrapper.prizeItem.prizeStatus == 2) {
                        wrapper.isHighlight = false
                    }
                }
            }
            // Always page 1 with the flag true; a null API result becomes an empty list.
            DataPage(1, true, wrapperList ?: ArrayList())
        }
    }

    fun launchPrize(
        prizeItem: PrizeItem? = selectPrize,
        seconds: Long,
        isCountdown: Boolean
    ): LiveData<Result<String>> {
        // The checks run inside the launchForResult block before setDrawTime, and on success the
        // block yields the prize id.
        return launchForResult {
            if (prizeItem == null)
                throw  IllegalStateException("未选择抽奖")
            if (prizeItem.prizeId.isBlank()) {
                throw  IllegalStateException("抽奖信息无效")
            }
            api.setDrawTime(appId, userId, aliveId, prizeItem.prizeId, seconds, isCountdown)
            prizeItem.prizeId
        }
    }

    suspend fun getCardInfo(aliveId: String, prizeId: String) = api.getPrizeCardInfo(appId, userId, aliveId, prizeId)

    suspend fun drawPrize(aliveId: String, prizeId: String) {
        // Blank ids are rejected before any network call.
        if (aliveId.isBlank() || prizeId.isBlank()) {
            throw IllegalStateException("抽奖信息无效")
        }
        api.draw(appId, userId, aliveId, prizeId)
    }
}
