/*
 * Loads one prize's winners a page at a time from GalmeNixPrizeApi. Each page, or a failure, is
 * published through LiveData that views read via winnerList() and failure(). getWinnerList hands
 * both LiveData and isLoadMore to launchRequest.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixPrizeApi
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.DataPage
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import prize.list.PrizeWinnerListPage

/** The winners of one prize, a page at a time. */
class PrizeWinnerPresenter : BasePresenter() {

    private val winners = MutableLiveData<Success<PrizeWinnerListPage>>()

    private val failures = MutableLiveData<Failure>()

    private val api by lazy { GalmeNixPrizeApi() }

    fun winnerList(): LiveData<Success<PrizeWinnerListPage>> = winners

    fun failure(): LiveData<Failure> = failures

    /** A page as long as [pageSize] means another may follow. */
    fun getWinnerList(appId: String, userId: String, aliveId: String, prizeId: String, page: Int, isLoadMore: Boolean, pageSize: Int = 10) =
        launchRequest(winners, failures, isLoadMore) {
            val data = api.getWinnerList(appId, userId, aliveId, prizeId, page, pageSize)
            val list = data?.list.orEmpty()
            // A null response becomes total 0 and an empty page. The more-flag is set when the
            // page is full: with pageSize 10, 10 rows give true and 7 give false.
            PrizeWinnerListPage(data?.total ?: 0, DataPage(page, list.size >= pageSize, list))
        }
}
