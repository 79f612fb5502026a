/*
 * Runs countdowns as flows emitting integers from a start value down to 0, with callbacks at
 * start, on each value and at completion. countDown launches in the activity's lifecycleScope and
 * waits before each value. The other two functions emit first, wait afterwards, and return the Job
 * from launchIn so the caller can cancel it.
 */
package com.valvoza.base.tools.coroutine

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 协程中开启倒计时
 * [seconds] 需要倒计时的秒数
 * [onStart] 倒计时开始时的回调
 * [onEnd]   倒计时结束后的回调
 * [onNext]  倒计时每秒的回调
 * [delayMillis] 每次回调的间隔时长，默认1000毫秒。若传 null ，则立即调用 onNext
 */
fun FragmentActivity.countDown(
    seconds: Int = 5,
    onStart: CoroutineScope.() -> Unit = {},
    onEnd: () -> Unit = {},
    onNext: (it: Int) -> Unit = {},
    delayMillis: Long? = 1000
) = lifecycleScope.launch {
    flow {
        // With seconds = 5 this yields 5, 4, 3, 2, 1, 0, which is six values, so the countdown
        // takes about six seconds at the default delay.
        for (i in seconds downTo 0) {
            delayMillis?.let { delay(delayMillis) }
            emit(i)
        }
    }
        .onStart { onStart() }
        .onCompletion { onEnd() }
        .catch { }
        .collect { onNext(it) }
}

/**
 * 回调和协程倒计时（CoroutineScope等）
 * [seconds] 需要倒计时的秒数
 * [onTick] 倒计时每秒的回调
 * [onFinish] 倒计时开始时的回调
 * [onError] 倒计时结束后的回调
 */
fun countDownCoroutines(
    seconds: Int,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onFinish: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
) = flow {
    var count = seconds
    while (count >= 0) {
        // The value is emitted before waiting, so the first tick is immediate and completion comes
        // one full delay after 0.
        emit(count)
        count--
        delay(1000)
    }
}.flowOn(Dispatchers.Main)
    .onStart { onFinish?.invoke() }
    .onCompletion { onError?.invoke() }
    .onEach {
        // onTick runs on the dispatcher of scope, because flowOn(Dispatchers.Main) applies only to
        // the upstream emit loop.
        onTick(it)
    }.launchIn(scope)


fun countDownDelayCoroutines(
    seconds: Int,
    mis: Long,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onFinish: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
) = flow {
    var count = seconds
    while (count >= 0) {
        // This uses the same emit-then-wait order as countDownCoroutines, with mis milliseconds as
        // each wait.
        emit(count)
        count--
        delay(mis)
    }
}.flowOn(Dispatchers.Main)
    .onStart { onFinish?.invoke() }
    .onCompletion { onError?.invoke() }
    .onEach {
        onTick(it)
    }.launchIn(scope)
