/*
 * Reports learning records for a live class and is tied to a lifecycle owner. Construction
 * registers it as an observer, and onDestroy unregisters it and stops the timer. startTimer
 * replaces any running Timer with one that runs a ReportTask built from the current room info.
 * learnRecord caches a channel id, fetches it when the id is missing, and fetches it again when a
 * report fails with code 1002.
 */
package com.valvoza.student.ui.bigclass.report

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.classroom.model.ApiResponse
import app.json.gson
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import app.bigclass.room.RoomInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.coroutines.launch
import java.util.Timer
import ui.bigclass.report.ReportTask

class BigClassReportController(lifecycleOwner: LifecycleOwner) :
    BasePresenter(),
    DefaultLifecycleObserver {
    var timer: Timer? = null
    var channeId: String? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun endTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    private val mRoomInfo: RoomInfo
        get() = LivePresenter.LiveSessionHolder.currentRoomInfo()

    /**
     *  上报学习记录
     */
    fun learnRecord(
        appId: String,
        userId: String,
        resourceId: String,
    ) {
        viewModelScope.launch {
            // A null or blank cached id triggers a fetch, and a failed fetch leaves the old value
            // in place.
            if (channeId.isNullOrBlank()) {
                runCatching {
                    BigclassApi.fetchChannelInfo().channeldata?.channelid
                }.onSuccess {
                    channeId = it
                }
            }
            // With no channel id there is nothing to report against, so the call ends here.
            if (channeId == null) {
                return@launch
            }
            runCatching {
                BigclassApi.reportLearnRecord(
                    appId,
                    userId,
                    resourceId,
                    channeid = channeId ?: "",
                )
            }.onFailure { error ->
                runCatching {
                    // The error may be a ValvozaException or one wrapped in BaseViewModel.Failure.
                    val valvozaException = (error as? BaseViewModel.Failure)?.exception as? ValvozaException
                        ?: error as? ValvozaException
                    // Any failure while unwrapping or parsing the error is swallowed by
                    // runCatching, so the cached channel id is kept.
                    val errReason = valvozaException?.data ?: ""
                    gson(true).fromJson<ApiResponse>(errReason, ResponseTypeToken().type)
                }.onSuccess { errResp ->
                    if (errResp?.code == 1002) {
                        // 重新获取频道 id
                        channeId = runCatching {
                            // A failed refetch sets the id to null, so the next learnRecord call
                            // fetches it again before it reports.
                            BigclassApi.fetchChannelInfo().channeldata?.channelid
                        }.getOrNull()
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling the timer here stops scheduled reports once the owner is destroyed.
        owner.lifecycle.removeObserver(this)
        endTimer()
    }

    fun startTimer() {
        // Cancelling first keeps repeated calls from leaving two timers running.
        timer?.cancel()
        timer?.purge()
        timer = Timer()
        val reportTask = ReportTask(this)
        reportTask.appId = mRoomInfo.lessonBelongAppId
        reportTask.classId = mRoomInfo.userRealUserId
        reportTask.courseId = mRoomInfo.lessonId
        // Runs the task at once and then every 5000 ms on the timer's own thread.
        timer?.schedule(reportTask, 0, 5 * 1000)
    }
}
