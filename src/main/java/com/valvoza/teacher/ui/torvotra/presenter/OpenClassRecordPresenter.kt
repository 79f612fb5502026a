/*
 * Drives the recording of a live class, mapping class events onto BigclassApi start, resume, pause
 * and stop calls and keeping the result in the shared room info's recordStatus. Each call does
 * nothing unless the current role is the teacher role. A failed start asks the user whether to
 * retry; other failures are swallowed.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.blankj.utilcode.util.ActivityUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OpenClassRecordPresenter : BasePresenter() {
    /**
     * Read again on every access, so each check below sees the room info LivePresenter holds at
     * that moment.
     */
    private val mRoomInfo get() = LivePresenter.getRoomInfo()

    /**
     * Status codes as the checks read them: 1 recording, 2 paused, -1 not started; any other value
     * makes resume do nothing.
     */
    private var record_status
        get() = mRoomInfo.recordStatus
        set(value) {
            mRoomInfo.recordStatus = value
        }

    private val isCurrentTeacher
        get() = mRoomInfo.role == UserInfo.getTeacherRole()

    private val isPause
        get() = record_status == 2

    private val isRecording
        get() = record_status == 1

    private val isUnStart
        get() = record_status == -1


    /** The class opens now: recording starts with it. */
    suspend fun changeRecordStateRightNow() = start()

    /** Back in a class already on: a paused or unstarted recording goes on. */
    suspend fun restartInspectionTimer() = resume()

    suspend fun start() {
        if (!isCurrentTeacher) {
            return
        }

        runCatching {
            BigclassApi.start(mRoomInfo.lessonBelongAppId, mRoomInfo.userId, mRoomInfo.lessonId)
            // Set only after the API call returns without throwing, so a failed start leaves the
            // status unchanged.
            record_status = 1
        }.onFailure {
            // A true answer retries through recursion, which repeats for as long as the user keeps
            // choosing to retry.
            if (tipDialog()) {
                start()
            }
        }
    }

    suspend fun resume() {
        if (!isCurrentTeacher) {
            return
        }

        runCatching {
            when {
                // Not started goes through start, which handles its own failure with the dialog;
                // an ongoing recording needs no call.
                isUnStart -> {
                    start()
                }
                isPause -> {
                    BigclassApi.resume(mRoomInfo.lessonBelongAppId, mRoomInfo.lessonId)
                    record_status = 1
                }
            }
        }.onFailure {
            println()
        }
    }

    suspend fun pause() {
        if (!isCurrentTeacher) {
            return
        }

        runCatching {
            if (isRecording && mRoomInfo.isStateLive()) {
                BigclassApi.pause(mRoomInfo.lessonBelongAppId, mRoomInfo.lessonId)
                record_status = 2
            }
        }.onFailure {
            println()
        }
    }

    suspend fun stop() {
        if (!isCurrentTeacher) {
            return
        }

        runCatching {
            // The status is not changed here, so recordStatus keeps its last value after stopping.
            if (mRoomInfo.isStateLive()) {
                BigclassApi.stop(mRoomInfo.lessonBelongAppId, mRoomInfo.lessonId)
            }
        }.onFailure {
            println()
        }
    }


    /**
     * 弹出对话框提示
     */
    private suspend fun tipDialog(): Boolean = suspendCoroutine { cont ->
        runCatching {
            // A missing top activity throws here and lands in getOrElse, which resumes with false
            // so start gives up instead of suspending forever.
            ActivityUtils.getTopActivity()!!.let {
                it.showDialog(
                    "提醒",
                    "屏幕录制开启失败，是否重试？",
                    false,
                    false,
                    false,
                    "重试",
                    "先上课",
                    { cont.resume(false) },
                    { cont.resume(true) }
                )
            }
        }.getOrElse {
            cont.resume(false)
        }
    }
}
