/*
 * Presenter that sends prize requests for a live room through a lazily created GalmeNixPrizeApi:
 * drawing, card info, current-prize lookup, activity listing and draw-time setup. Every API call
 * takes appId and userId from the mutable fields, so these must be set before any request.
 * getPrizeList and launchPrize also read aliveId from the field, while the suspend methods take it
 * as a parameter. getPrizeList hands prizeList and prizeListError to the inherited launchRequest,
 * and launchPrize returns the LiveData that launchForResult gives back.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixPrizeApi
import app.prize.model.PrizeCardInfo
import app.prize.model.PrizeItem
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixPrizeInitialResponse
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.DataPage
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import prize.list.PrizeItemWrapper

class PrizePresenter : BasePresenter() {

   /**
    * Default prize for launchPrize when no item is passed.
    */
   var selectPrize: PrizeItem? = null

   var aliveId = ""

   var appId = ""

   var userId = ""

   val prizeList =
      MutableLiveData<Success<DataPage<PrizeItemWrapper>>>()

   val prizeListError = MutableLiveData<Failure>()

   val launchingPrizeId = MutableLiveData<String>()

   val manuallyDrawingPrizeId = MutableLiveData<String>()

   private val api: GalmeNixPrizeApi by lazy {
      GalmeNixPrizeApi()
   }

   suspend fun drawPrize(aliveId: String, prizeId: String) {
      // Blank ids throw IllegalStateException before any request is sent.
      if (aliveId.isBlank() || prizeId.isBlank()) {
         error("抽奖信息无效")
      }
      api.draw(
         appId,
         userId,
         aliveId,
         prizeId
      )
   }

   suspend fun getCardInfo(aliveId: String, prizeId: String): PrizeCardInfo? {
      return api.getPrizeCardInfo(
         appId,
         userId,
         aliveId,
         prizeId
      )
   }


   /**
    * Returns null either when the API itself returns null or when it fails with code 1; any other
    * failure propagates to the caller.
    */
   suspend fun getCurrentPrize(aliveId: String): GalmeNixPrizeInitialResponse.Data? {
      try {
         val currentPrize = api.getPrizeInitialData(
            appId,
            userId,
            aliveId
         ) ?: return null
         // A missing countdown counts as -1, so a prize with no positive countdown or no prizeId
         // fails here. That error is caught below and rethrown, since it is not a ValvozaException.
         if (currentPrize.prizeId.isNullOrBlank() || (currentPrize.prizeCountDown
               ?: -1L) <= 0
         ) {
            error("当前抽奖信息无效")
         }
         return currentPrize
      } catch (e: Throwable) {
         // a ValvozaException with code 1, direct or wrapped in a Failure, yields null
         val exception = ((e as? Failure)?.throwable as? ValvozaException)
            ?: (e as? ValvozaException)
         if (exception?.code == 1) {
            return null
         }
         throw e
      }
   }

   fun getPrizeList() {
      launchRequest(prizeList, prizeListError, catchError = false) {
         if (aliveId.isBlank()) {
            error("无法获取直播间信息")
         }
         // Builds one wrapper per activity in API order; a null list from the API leaves the page
         // empty.
         var hasRunningPrize = false
         val wrapperList = arrayListOf<PrizeItemWrapper>()
         api.getPrizeActivities(appId, userId, aliveId)?.forEach {
            if (it.prizeStatus == 1) {
               hasRunningPrize = true
            }
            wrapperList.add(PrizeItemWrapper(it))
         }
         // When any activity has status 1, every status-2 entry is unhighlighted; for example,
         // statuses [1, 2, 0] clear isHighlight only on the second entry.
         if (hasRunningPrize) {
            wrapperList.forEach {
               if (it.prizeItem.prizeStatus == 2) {
                  it.isHighlight = false
               }
            }
         }
         // Page number and hasMore are fixed, so the whole list arrives as one page.
         DataPage(
            page = 1,
            hasMore = true,
            data = wrapperList
         )
      }
   }

   fun launchPrize(
      prizeItem: PrizeItem? = selectPrize,
      seconds: Long,
      isCountdown: Boolean
   ): LiveData<Result<String>> {
      return launchForResult {
         val lastPrizeActivity = prizeItem ?: error("未选择抽奖")
         if (lastPrizeActivity.prizeId.isBlank()) {
            error("抽奖信息无效")
         }
         api.setDrawTime(
            appId,
            userId,
            aliveId,
            lastPrizeActivity.prizeId,
            seconds,
            isCountdown
         )
         // On success, this prizeId becomes the value of the returned Result.
         lastPrizeActivity.prizeId
      }
   }
}
