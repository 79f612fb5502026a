/*
 * Reports big-class live learning records through a controller tied to a lifecycle owner.
 * startTimer schedules a repeating ReportTask, given this controller and the current room info.
 * learnRecord sends one report per call on viewModelScope. The channel id is cached in channeId,
 * fetched when missing and fetched again when a failed report carries code 1002. Destroying the
 * owner stops the timer and removes the observer.
 */
package com.valvoza.teacher.ui.torvotra.report

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.classroom.model.ApiResponse
import app.json.getGson
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import app.account.store.AccountManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import live.bigclass.report.ReportTask
import java.util.Timer
import kotlinx.coroutines.launch

/**
 * 大班课 直播上报
 */
class BigClassReportController(lifecycleOwner: LifecycleOwner) : BasePresenter(), DefaultLifecycleObserver {

    /**
     * Kept so that startTimer and onDestroy can cancel the previous schedule.
     */
    var timer: Timer? = null

    init {
        // Registering here means onDestroy runs without any further setup by the caller.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        endTimer()
    }

    private fun endTimer() {
        // cancel stops future runs, purge drops cancelled tasks, and clearing the field lets a
        // later startTimer begin fresh.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Cached across calls; a null or blank value triggers a fetch at the start of learnRecord.
     */
    var channeId: String? = null

    private fun getLiveSettings(): RoomInfo {
        return LivePresenter.getRoomInfo()
    }


    fun learnRecord(appId: String, userId: String, resourceId: String) {
        viewModelScope.launch {

            if (channeId.isNullOrBlank()) {
                try {
                    channeId = BigclassApi.fetchChannelInfo().channeldata?.channelid
                } catch (t: Throwable) {
                    // keep the current channel id
                }
            }
            // If the fetch threw, the old value stays, so a blank id passes this check and is
            // sent; only null stops the report.
            if (channeId == null) {
                return@launch
            }

            // a successful report needs no further handling
            val response: ApiResponse? = try {
                BigclassApi.reportLearnRecord(
                    appId,
                    userId,
                    resourceId,
                    channeid = channeId ?: ""
                )
                return@launch
            } catch (t: Throwable) {
                try {
                    // A failure wrapped in BaseViewModel.Failure is unwrapped so that its
                    // ValvozaException data can be parsed as an ApiResponse; any error while
                    // parsing gives null.
                    val error = if (t is BaseViewModel.Failure) t.exception else t
                    val fail = (error as? ValvozaException) ?: (t as? ValvozaException)

                    getGson(true)
                        .fromJson<ApiResponse>(
                            fail?.data ?: "",
                            object : TypeToken<ApiResponse>() {}.type
                        )
                } catch (e: Throwable) {
                    null
                }
            }
            // 1002: fetch the channel id again
            if (response?.code == 1002) {
                // If this fetch throws, channeId becomes null, so the next learnRecord call
                // fetches it again.
                channeId = try {
                    BigclassApi.fetchChannelInfo().channeldata?.channelid
                } catch (t: Throwable) {
                    null
                }
            }
        }
    }

    fun startTimer() {
        // Cancelling first keeps only one schedule running; the new task runs at once and then
        // every 5000 ms.
        if (timer != null) {
            timer?.cancel()
            timer?.purge()
        }

        // 创建定时器
        timer = Timer()

        // 每5秒执行一次
        timer?.schedule(
            ReportTask(this).apply {
                // Room info is read when scheduling, so these values stay as set until startTimer
                // runs again.
                roomId = getLiveSettings().lessonBelongAppId
                userId = getLiveSettings().userRealUserId
                sessionId = getLiveSettings().lessonId
            },
            0,
            5 * 1000
        )
    }
}
