/*
 * Wraps live-stream management calls for a screen. Each single action hands its api call to
 * resultLiveData and gives the caller a LiveData of Result to observe. getLiveList instead passes
 * its call to loadPage, together with the shared liveList and failure holders, so observers of
 * those holders see list pages and errors. The list query is filtered by liveType and by
 * LiveManageActivity.liveState, so both should be set before a list load. getAliveQualification is
 * a suspend call that returns its outcome as a pair.
 */
package com.valvoza.manager.ui.live.manage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.manager.ui.live.model.LiveItem
import com.valvoza.manager.ui.live.model.LiveTransformer
import com.valvoza.merchant.sdk.core.service.livemanage.AliveUrlResponse
import com.valvoza.merchant.sdk.core.service.livemanage.InviteShortUrlResponse
import com.valvoza.merchant.sdk.core.service.livemanage.LiveManageApi
import com.valvoza.merchant.sdk.core.service.livemanage.ObsUrlResponse
import com.valvoza.merchant.sdk.core.service.livemanage.detail.AliveQualificationResponse
import com.valvoza.merchant.sdk.core.service.livemanage.detail.LiveDetailApi
import com.valvoza.merchant.sdk.core.service.livemanage.parsePageMeta

open class LiveListPresenter : BasePresenter() {

    companion object {
        const val DEFAULT_PAGE = 1
        const val PAGE_SIZE = 10

        private const val UNSET_VALUE = -1
    }

    /**
     * Stays -1 until a caller assigns it, and is sent as alivePlayState in every getLiveList
     * request.
     */
    var liveType: Int = UNSET_VALUE

    /**
     * liveList and failure are the holders passed to loadPage, so every list load reports through
     * these two fields.
     */
    val liveList: MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<LiveItem>>> = MutableLiveData()

    val failure: MutableLiveData<BaseViewModel.Failure> = MutableLiveData()


    val api = LiveManageApi()
    /**
     * Created on first use, when a list response is first mapped.
     */
    val transform by lazy { LiveTransformer() }

    fun shareLive(
        aliveId: String,
        shareFrom: Int,
        query: String
    ): LiveData<Result<List<String>>> {
        return resultLiveData(body = { api.shareLive(aliveId, shareFrom, query) })
    }

    fun stopLive(aliveId: String): LiveData<Result<String>> {
        return resultLiveData(body = { api.stopLive(aliveId) })
    }

    fun withdrawnLive(aliveId: String, live_type: Int): LiveData<Result<String>> {
        return resultLiveData(body = { api.withdrawnLive(aliveId, live_type) })
    }

    fun deleteLive(aliveId: String): LiveData<Result<String>> {
        return resultLiveData(body = { api.deleteLive(aliveId) })
    }

    /**
     * Exceptions are not rethrown: the first element is set when the call returns, and the second
     * holds anything thrown, so callers inspect the pair instead of catching.
     */
    suspend fun getAliveQualification(aliveId: String): Pair<AliveQualificationResponse.AliveQualification?, Throwable?> {
        var qualification: AliveQualificationResponse.AliveQualification? = null
        var throwable: Throwable? = null
        try {
            qualification = LiveDetailApi.getAliveQualification(aliveId)
        } catch (t: Throwable) {
            throwable = t
        }
        return Pair(qualification, throwable)
    }

    fun getAliveUrlLive(aliveId: String): LiveData<Result<AliveUrlResponse.AliveUrlData>> {
        return resultLiveData(body = { api.getAliveUrlLive(aliveId) })
    }

    fun getInviteShortUrlLive(aliveId: String): LiveData<Result<InviteShortUrlResponse.InviteShortUrlData>> {
        return resultLiveData(body = { api.getInviteShortUrlLive(aliveId) })
    }

    fun getObsUrlLive(aliveId: String): LiveData<Result<ObsUrlResponse.ObsUrlData>> {
        return resultLiveData(body = { api.getObsUrlLive(aliveId) })
    }

    fun resumeLive(aliveId: String, startTime: String, live_type: Int): LiveData<Result<String>> {
        return resultLiveData(body = { api.resumeLive(aliveId, startTime, live_type) })
    }

    /**
     * With no arguments this requests page 1 with 10 items.
     */
    fun getLiveList(
        page: Int = DEFAULT_PAGE,
        size: Int = PAGE_SIZE,
        refresh: Boolean = false
    ) {
        loadPage(liveList, failure, refresh, body = {
            api.getLiveList(
                page = page,
                pageSize = size,
                state = LiveManageActivity.liveState,
                alivePlayState = liveType
            ).let {
                // A missing meta or count gives 0, so with no meta the page is empty in count and
                // the second DataPage argument is false. For example, count 25 with total 25 gives
                // true.
                val pageMeta = parsePageMeta(it.meta)
                val count = pageMeta?.count?.toInt() ?: 0
                BaseViewModel.DataPage(
                    count,
                    // true only when the total is known and equals the parsed count
                    pageMeta?.total == count,
                    it.items?.map { data -> transform.transform(data) } ?: emptyList()
                )
            }
        })
    }

}
