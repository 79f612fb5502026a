/*
 * Turns TRTC volume batches into per-user highlight on/off callbacks. publishVolumes feeds an
 * RxJava stream built in init. The subscriber keeps on-stage users at volume 70 or above, and
 * recordTimes decides when they may be highlighted. A highlight posts true to each callback on the
 * main thread and arms a per-user main-thread timer that later posts false and clears that user's
 * state; destroy tears all of it down.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.TimeUtils
import com.tencent.trtc.TRTCCloudDef.TRTCVolumeInfo
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * # Description 说话人变化监听器（频繁更新后维持短暂高亮）
 * # 1.在台上且音量不低于高亮阈值
 * # 2.高亮持续一段时间后取消
 **/

class VideoVolumesController {

    // 音量发射器
    private var volumeEmitter: FlowableEmitter<ArrayList<TRTCVolumeInfo>>? = null

    //当前高亮持续时间（在持续时间内达到再次达到高亮阈值可以进行计时重置）
    private val holdDuration = 3
    // 高亮阈值
    private val highLightThreshold = 70

    // 用户最新高亮时间
    private val recordTimes = ConcurrentHashMap<String, String>()
    //高亮通知订阅者
    private val emitObservers = ArrayList<(String, VideoVolumesController, Boolean) -> Unit>()
    //高亮信息
    val highlighting = ConcurrentHashMap<String, Boolean>()

    //订阅计时
    var throttleJob: Disposable? = null

    private val handlers = ConcurrentHashMap<String, Handler>()

    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }


    init {
        // 1. 创建冷数据流
        throttleJob = Flowable.create<ArrayList<TRTCVolumeInfo>>({ emitter ->
            this.volumeEmitter = emitter
        }, BackpressureStrategy.LATEST)
            // 2. 第一次真正订阅者订阅后才开始初始化Emitter
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ items ->
                // 过滤出在台上的成员且大于音量阈值
                val arrayList = items.filter {
                    isUserOnStage(it.userId) && it.volume >= highLightThreshold
                }
                // 高亮人员并重新开始计时
                arrayList.forEach {
                    if (isRecordDue(it.userId)) {
                        notifyObservers(it)
                    }
                }
            }, { it.printStackTrace() })
    }

    /**
     * Returns false and stamps the current time on a user's first loud batch; later batches return
     * true once at least holdDuration seconds have passed since that stamp. Example: loud at 0 s
     * records, loud at 3 s highlights, and loud at 4 s highlights again and pushes the expiry from
     * 6 s to 7 s.
     */
    private fun isRecordDue(userId: String): Boolean =
        recordTimes[userId]?.let {
            if (TimeUtils.getTimeSpan(TimeUtils.getNowString(), it, 1000) >= (holdDuration)) {
                true
            } else {
                false
            }
        } ?: let {
            recordTimes[userId] = TimeUtils.getNowString()
            false
        }

    private fun isUserOnStage(userId: String): Boolean {
        return MemberDataController.findUserByUserId(userId)?.isStage ?: false
    }

    private fun notifyObservers(info: TRTCVolumeInfo) {
        emitObservers.forEach {
            postUI(it, info, true)
        }
        scheduleRemoval(info) {
            removeRecordWithUserId(info.userId)
            emitObservers.forEach { postUI(it, info, false) }
        }
    }

    private fun postUI(
        emit: (String, VideoVolumesController, Boolean) -> Unit,
        info: TRTCVolumeInfo,
        highlight: Boolean
    ) {
        // Set once per callback, so with no callbacks registered this map is not updated.
        highlighting[info.userId] = highlight
        uiHandler.post {
            emit.invoke(info.userId, this, highlight)
        }
    }

    /**
     * 调度取消高亮
     */
    private fun scheduleRemoval(info: TRTCVolumeInfo, onExpired: () -> Unit) {
        val handler = handlers[info.userId] ?: run {
            val new = Handler(Looper.getMainLooper())
            handlers[info.userId] = new
            new
        }

        // Drops any pending expiry for this user, so a repeated highlight restarts the
        // three-second countdown.
        handler.removeCallbacksAndMessages(null)

        handler.postDelayed({
            onExpired.invoke()
        }, 1000L * (holdDuration))
    }

    /**
     * 添加订阅者
     */
    fun addEmit(emit: (String, VideoVolumesController, Boolean) -> Unit) {
        emitObservers.add(emit)
    }

    /**
     *  销毁
     */
    fun destroy() {

        // Cancels queued callback posts so no highlight events reach observers after teardown.
        uiHandler.removeCallbacksAndMessages(null)

        recordTimes.clear()
        handlers.values.forEach { it.removeCallbacksAndMessages(null) }
        handlers.clear()
        throttleJob?.dispose()
        emitObservers.clear()
        highlighting.clear()
        volumeEmitter = null

    }

    /**
     * 移除成员超过时间的信息
     */
    fun removeRecordWithUserId(userId: String) {
        // Called from the expiry callback, so the user's next loud batch starts the
        // stamp-then-wait cycle over.
        recordTimes.remove(userId)
        handlers.remove(userId)
    }

    /**
     * 收到信息发射出去
     */
    fun publishVolumes(volumes: ArrayList<TRTCVolumeInfo>) {
        volumeEmitter?.onNext(volumes)
    }


}
