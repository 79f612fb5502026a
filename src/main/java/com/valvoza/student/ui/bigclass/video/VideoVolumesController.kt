/*
 * Turns raw TRTC volume reports into show and hide highlight callbacks for on-stage speakers.
 * setup pushes each list into a Flowable that keeps at most the latest list per second and filters
 * it on the computation scheduler. A user's first loud report only records a time, and reports at
 * least 3 seconds later call every observer with true on the main thread. A per-user main-looper
 * Handler then calls them with false once 3 seconds pass with no new notification. Observers added
 * after a notification miss it.
 */
package com.valvoza.student.ui.bigclass.video

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.TimeUtils
import com.tencent.trtc.TRTCCloudDef
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class VideoVolumesController {

  private var throttleEmitter: FlowableEmitter<ArrayList<TRTCCloudDef.TRTCVolumeInfo>>? = null

  private val interval = 3

  private val volumeThreshold = 70

  private val lastActiveTimes = ConcurrentHashMap<String, String>()
  private val emitObservers = mutableListOf<(String, VideoVolumesController, Boolean) -> Unit>()
  private val highlighting = ConcurrentHashMap<String, Boolean>()
  private val handlers = ConcurrentHashMap<String, Handler>()

  private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

  private var throttleJob: Disposable? = null

  init {
    val emitter: FlowableOnSubscribe<ArrayList<TRTCCloudDef.TRTCVolumeInfo>> =
        FlowableOnSubscribe<ArrayList<TRTCCloudDef.TRTCVolumeInfo>> {
          // The emitter is stored only once the subscription runs on a computation thread, so
          // setup calls made before then are dropped.
          throttleEmitter = it
        }

    val backpressureStrategy = BackpressureStrategy.LATEST

    throttleJob = Flowable.create(emitter, backpressureStrategy)
        .throttleLast(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe({ it ->

          val infos = it.filter { isOnStage(it.userId) && it.volume >= volumeThreshold }

          // The recorded time is not refreshed here, so a user who stays loud is notified again on
          // every throttled tick until the hide timer clears the record.
          infos.filter { isIntervalElapsed(it.userId) }
              .forEach { notifyVolume(it) }

        }, ErrorLogger)

  }

  // 是否达到设定参数的间隔中断时间
  // 如果还没有记录，则记录当前时间并返回不需要回调
  private fun isIntervalElapsed(userId: String): Boolean {
    val lastTime: String? = lastActiveTimes[userId]
    return lastTime?.let {
      // Whole seconds between now and the stored time string; for example, recorded at 10:00:00
      // and checked at 10:00:03, the span of 3 passes.
      if (TimeUtils.getTimeSpan(TimeUtils.getNowString(), it, 1000) >= interval) {
        true
      } else {
        false
      }
    } ?: run {
      lastActiveTimes[userId] = TimeUtils.getNowString()
      false
    }
  }

  private fun isOnStage(userId: String): Boolean {
    MemberDataController.getUserInfo(userId)?.let {
      return@isOnStage it.isStage
    } ?: return false
  }

  private fun notifyVolume(info: TRTCCloudDef.TRTCVolumeInfo) {
    this.emitObservers.forEach {
      postUI(it, info, true)
    }
    removeIfNeed(info) {
      removeRecordWithUserId(info.userId)
      this.emitObservers.forEach { postUI(it, info, false) }
    }
  }

  private fun postUI(
    emit: (String, VideoVolumesController, Boolean) -> Unit,
    info: TRTCCloudDef.TRTCVolumeInfo,
    isShow: Boolean
  ) {
    // Written from the computation thread before the post, so it can lead what the main thread has
    // shown.
    highlighting[info.userId] = isShow
    uiHandler.post { emit(info.userId, this, isShow) }
  }

  private fun removeIfNeed(
    info: TRTCCloudDef.TRTCVolumeInfo,
    match: () -> Unit
  ) {
    val handler = handlers[info.userId] ?: run {
      return@run Handler(Looper.getMainLooper()).also {
        handlers[info.userId] = it
      }
    }

    // Cancelling the pending hide makes the hide fire 3 seconds after the latest notification,
    // e.g. notified at t=3 and t=4 hides at t=7.
    handler.removeCallbacksAndMessages(null)

    handler.postDelayed({ match() }, (interval * 1000).toLong())
  }

  fun addEmit(emit: (String, VideoVolumesController, Boolean) -> Unit) {
    emitObservers.add(emit)
  }

  fun destroy() {
    // Pending show and hide posts are dropped, so no callback reaches an observer after this.
    uiHandler.removeCallbacksAndMessages(null)
    lastActiveTimes.clear()
    handlers.values.forEach { it.removeCallbacksAndMessages(null) }
    handlers.clear()
    throttleJob?.dispose()
    emitObservers.clear()
    highlighting.clear()
    throttleEmitter = null
  }

  fun removeRecordWithUserId(userId: String) {
    // With the time removed, the user's next loud report only records a time again and does not
    // notify.
    lastActiveTimes.remove(userId)
    handlers.remove(userId)
  }

  fun setup(volumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>) {
    throttleEmitter?.onNext(volumes)
  }

  private object ErrorLogger : Consumer<Throwable> {
    override fun accept(th: Throwable) {
      th.printStackTrace()
    }
  }
}
