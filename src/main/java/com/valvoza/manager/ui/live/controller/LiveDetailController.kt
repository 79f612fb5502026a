/*
 * Loads data for one live session: a summary of statistics, and the list of users online during
 * one day. Each suspend method runs its network calls on the IO dispatcher and catches failures
 * with runCatching. It folds the outcome into a Pair holding either the data or the Throwable, and
 * hands that Pair back on the Main dispatcher. Only getAliveRoughInfo shows a toast on failure.
 */
package com.valvoza.manager.ui.live.controller

import com.blankj.utilcode.util.TimeUtils
import app.ext2.showToast
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.manager.ui.live.model.LiveRoughInfo
import com.valvoza.manager.ui.live.model.OnlineUserItem
import com.valvoza.manager.ui.live.utils.LiveDateUtils
import com.valvoza.merchant.sdk.core.service.livemanage.detail.LiveDetailApi
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveDetailController : BasePresenter() {

    /**
     * 加载基础统计数据
     */
    suspend fun getAliveRoughInfo(
        aliveId: String
    ): Pair<LiveRoughInfo?, Throwable?> {
        val basicResult = runCatching {

            // The two calls run one after the other, not in parallel. If either throws, the whole
            // load fails, and no partial summary is returned.
            val basic = withContext(Dispatchers.IO) {
                LiveDetailApi.getAliveBasicStatistics2(aliveId)
            }

            val goods = withContext(Dispatchers.IO) {
                LiveDetailApi.getTakeGoodsProfile2(aliveId)
            }

            val rough = LiveRoughInfo()

            // A null basic or goods response is not an error; the matching fields simply keep
            // whatever LiveRoughInfo() sets them to.
            basic?.let {
                rough.viewCount = it.viewCount
                rough.likeCount = it.likeCount
                rough.commentCount = it.commentCount
                rough.shareCount = it.shareCount
                rough.peopleCount = it.peopleCount
            }

            goods?.let {
                rough.productCount = it.productCount
                rough.orderCount = it.orderCount
                rough.totalSales = it.totalSales
                rough.refundCount = it.refundCount
            }

            // On success the summary is always non-null, even when both responses were null.
            rough
        }

        // The toast text prefers a ValvozaException's displayMessage, whether wrapped in a Failure
        // or thrown bare, then the Failure content, then the error message, else an empty string.
        val result: Pair<LiveRoughInfo?, Throwable?> = basicResult.fold(
            onSuccess = {
                Pair(it, null)
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                val failure = error as? BaseViewModel.Failure
                val valvozaException = (failure?.exception as? ValvozaException)
                    ?: (error as? ValvozaException)

                showToast(
                    valvozaException?.displayMessage()
                        ?: failure?.content
                        ?: error.message
                        ?: ""
                )
                Pair(null, error)
            }
        )

        // hand the result back on the main thread
        return withContext(Dispatchers.Main) {
            result
        }
    }

    suspend fun getOnlineUser(
        aliveId: String,
        isToday: Boolean
    ): Pair<List<OnlineUserItem>?, Throwable?> {
        // Unlike getAliveRoughInfo, a failure here shows no toast and only comes back as the
        // Pair's error, so the caller decides how to report it.
        val result: Pair<List<OnlineUserItem>?, Throwable?> = runCatching {
            var items = withContext(Dispatchers.IO) {
                val startTime: String
                val endTime: String

                // isToday chooses currentDay() or pastDay(). The window covers that whole day,
                // from "<day> 00:00:00" to "<day> 23:59:59".
                if (isToday) {
                    startTime = "${LiveDateUtils.currentDay()} 00:00:00"
                    endTime = "${LiveDateUtils.currentDay()} 23:59:59"
                } else {
                    startTime = "${LiveDateUtils.pastDay()} 00:00:00"
                    endTime = "${LiveDateUtils.pastDay()} 23:59:59"
                }

                // A null response or null items list gives a null result rather than an empty
                // list, and the Pair then holds (null, null).
                LiveDetailApi.getOnlineUser2(aliveId, startTime, endTime)?.items?.map { serverItem ->
                    OnlineUserItem().apply {
                        enterTimeRaw = serverItem.enterTimeRaw
                        userName = serverItem.userName

                        // enterTimeRaw is formatted as milliseconds with the "yyyy-MM-dd HH:mm"
                        // pattern, so seconds are dropped from the shown time.
                        displayTime = TimeUtils.millis2String(serverItem.enterTimeRaw, "yyyy-MM-dd HH:mm")
                    }
                }
            }
            items

        }.fold(
            onSuccess = {
                Pair(it, null)
            },
            onFailure = {
                Pair(null, it)
            }
        )

        return withContext(Dispatchers.Main) {
            result
        }
    }

}
