/*
 * Wraps GalmeNixRedpackApi calls for one live, product and activity, read from the mutable liveId,
 * productId and activityId fields at call time, so those must be set before any call. Each suspend
 * method runs its request in runCatching and looks for a ValvozaException, either thrown directly
 * or wrapped in BaseViewModel.Failure. Code 1 yields null, and any other failure is rethrown. The
 * three query methods turn a successful null into an IllegalStateException via checkNotNull, while
 * revRedpack returns the API result as is. getRedpackRecord also rebuilds the record response.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.presenter

import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixRedpackApi
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackInfoResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.RedpackResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevResponse
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevableListResponse
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

class GalmeNixRedpackApiPresenter : BasePresenter() {

    var liveId = ""
    var activityId = ""
    var productId = ""

    /**
     * The API client is created on first use and reused for every later call on this presenter.
     */
    private val apiLazy = lazy { GalmeNixRedpackApi() }

    private val api: GalmeNixRedpackApi
        get() = apiLazy.value

    suspend fun getRedpackInfo(redpackId: String): GalmeNixRedpackInfoResponse? {
        val info = runCatching {
            api.getRedpackInfo(liveId, productId, redpackId, activityId)
        }.getOrElse {
            // Error code 1 means "no data" and yields null; everything else is rethrown.
            val valvozaException = (it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: it as? ValvozaException
            // A failure with no ValvozaException gets code -1 and is rethrown; for example, an
            // IOException or a cancellation is never turned into null.
            val code = valvozaException?.code ?: -1
            if (code == 1) {
                return null
            } else {
                throw it
            }
        }
        // A successful call returning null is reported as an error with this message, unlike the
        // code-1 case, which returns null.
        return checkNotNull(info) {
            "当前红包信息无效"
        }
    }

    suspend fun getRedpackRecord(redpackId: String): RedpackResponse.RedpackDetailResponse? {
        val record = runCatching {
            api.getRedpackRecord(liveId, productId, redpackId)
        }.getOrElse {
            val valvozaException = (it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: it as? ValvozaException
            val code = valvozaException?.code ?: -1
            if (code == 1) {
                return null
            } else {
                throw it
            }
        }
        // A missing recordList becomes an empty list, and a missing sendInfo leaves both Summary
        // fields null.
        return checkNotNull(record) {
            "当前红包信息无效"
        }.let { data ->
            // the server's record list and send info, in the names the popups read
            RedpackResponse.RedpackDetailResponse(
                data.recordList.orEmpty().map { RedpackResponse.RedpackItem(it.userId, it.wxNickname, it.money, it.wxAvatar, it.createdAt, it.isOptimumLuck) }.toMutableList(),
                RedpackResponse.Summary(data.sendInfo?.num, data.sendInfo?.afterDeductionMoney),
            )
        }
    }

    /**
     * The list is scoped by activityId rather than a redpack id.
     */
    suspend fun getRedpackRevableList(): GalmeNixRedpackRevableListResponse? {
        val list = runCatching {
            api.getRedpackRevableList(liveId, productId, activityId)
        }.getOrElse {
            val valvozaException = (it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: it as? ValvozaException
            val code = valvozaException?.code ?: -1
            if (code == 1) {
                return null
            } else {
                throw it
            }
        }
        return checkNotNull(list) {
            "获取红包列表失败"
        }
    }

    /**
     * Without checkNotNull here, a null result can mean either error code 1 or a null API
     * response.
     */
    suspend fun revRedpack(redpackId: String, token: String): GalmeNixRedpackRevResponse? {
        return runCatching {
            api.revRedpack(liveId, productId, activityId, token, redpackId)
        }.getOrElse {
            val valvozaException = (it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: it as? ValvozaException
            val code = valvozaException?.code ?: -1
            if (code == 1) {
                null
            } else {
                throw it
            }
        }
    }
}
