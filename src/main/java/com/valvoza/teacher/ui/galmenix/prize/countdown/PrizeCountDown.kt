package com.valvoza.teacher.ui.galmenix.prize.countdown

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max

/**
 * 奖品倒计时工具类
 *
 * 同一时刻最多只存在一个激活状态的倒计时任务。
 *
 * 推荐使用时机：
 * 1. onViewCreated()：绑定 lifecycleOwner，用于 destroy、pause
 * 2. onResume()：调用 resume()
 * 3. onPause()：调用 pause()
 * 4. 任意停止：调用 stop()
 * 5. 重新加载或有新奖品：调用 start(countDownTimeSeconds)
 *
 * 示例：
 * ```
 * onViewCreated(){
 * viewModel.run {
 *    prizeInfo.observe(viewLifecycleOwner) {
 *      val data = it.data
 *      prizeCountDown.start(data.countDownTime)
 *    }
 * }
 *
 * override fun onResume() {
 *     super.onResume()
 *     // 用户回到应用，继续倒计时
 *     prizeCountDown.resume()
 * }
 *
 *
 * override fun onPause() {
 *     super.onPause()
 *     // 用户离开应用，暂停倒计时
 *     prizeCountDown.pause()
 * }
 * ```
 *
 * @param lifecycleOwner 额外绑定一个生命周期，用于更细粒度的管理
 * @param onUpdate ((Long) -> Unit)? 剩余时间（秒），UI层直接通过 [CountDownHolder.update] 点亮
 * @param listener [Listener] 倒计时的回调接口
 */
class PrizeCountDown(
    lifecycleOwner: LifecycleOwner,
    var onUpdate: ((Long) -> Unit)? = null,
    var listener: Listener? = null
) : DefaultLifecycleObserver {

    companion object {
        const val DEFAULT_TICK_DELAY_MS = 500L
        const val ONE_SECOND_MS = 1000L
    }

    interface Listener {
        /**
         * 倒计时
         * @param delayTime 间隔时间，毫秒
         * @param remainTime 剩余时间，毫秒
         */
        fun onCountDownTick(delayTime: Long, remainTime: Long) {}

        /**
         * 倒计时结束
         */
        fun onCountDownEnd() {}
    }

    // 使用主线程处理计时
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // 上次倒计时时间，毫秒
    private var lastTick = 0L

    // 目标时间，毫秒。为 -1 时等同于 null
    private var targetTime = -1L

    // 是否停止，默认停止倒计时
    private var isStopped = true

    init {
        // 注册自动对应生命周期变动
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun isActive() = targetTime >= 0

    private fun postNextTick(delayMs: Long = DEFAULT_TICK_DELAY_MS) {
        handler.postDelayed(tickTask, delayMs)
    }

    private fun reset() {
        targetTime = -1L
        isStopped = true
    }

    private val tickTask = Runnable { tick() }

    private fun tick() {
        if (isStopped) return

        val timeNow = System.currentTimeMillis()
        // After resume, lastTick is from before the pause, so the first delayTime includes the
        // paused span.
        val delayTime = timeNow - lastTick
        lastTick = timeNow
        // Clamped so an overdue target still reports 0 and ends, e.g. target 1000 ms in the past
        // gives 0.
        val remainTime = max(targetTime - timeNow, 0L)

        // UI 只依赖秒数更新
        onUpdate?.invoke(remainTime / ONE_SECOND_MS)
        // Listener 提供更详细的倒计时信息
        listener?.onCountDownTick(delayTime, remainTime)

        // stop() runs before onCountDownEnd, so a listener that calls start(n) inside the callback
        // is not cleared afterwards.
        if (remainTime == 0L) {
            stop()
            listener?.onCountDownEnd()
            return
        }

        postNextTick()
    }

    /**
     * 销毁，停止倒计时并释放 listener
     */
    fun destroy() {
        stop()
        listener = null
    }

    /**
     * 暂停倒计时，用于页面不可见时
     */
    fun pause() {
        // With no target set, lifecycle onStart/onStop calls do nothing.
        if (!isActive()) return

        isStopped = true
        handler.removeCallbacks(tickTask)
    }

    /**
     * 恢复倒计时，立即执行一次
     */
    fun resume() {
        if (!isActive()) return

        isStopped = false
        handler.removeCallbacks(tickTask)
        postNextTick(0L)
    }

    /**
     * 设置奖品倒计时时长
     * @param countDownTimeSeconds 倒计时时长（秒）
     */
    fun setup(countDownTimeSeconds: Long) {
        // Remaining time is measured against this wall-clock target, so pausing does not extend
        // it. Durations below 1 s are raised to 1 s: 0 or -5 gives now + 1000 ms, 30 gives now +
        // 30000 ms.
        this.targetTime = System.currentTimeMillis() + max(countDownTimeSeconds * 1000, ONE_SECOND_MS)
    }

    /**
     * 生命周期销毁时释放
     */
    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    /**
     * 生命周期 onStart 时恢复倒计时
     */
    override fun onStart(owner: LifecycleOwner) {
        resume()
    }

    /**
     * 生命周期 onStop 时暂停倒计时
     */
    override fun onStop(owner: LifecycleOwner) {
        pause()
    }

    /**
     * 开始倒计时
     */
    fun start() {
        if (!isActive()) return

        isStopped = false
        lastTick = System.currentTimeMillis()
        postNextTick()
    }

    /**
     * 在新信息加载或设置时调用
     * @param countDownTimeSeconds 倒计时时长（秒）
     */
    fun start(countDownTimeSeconds: Long) {
        // Removing the pending tick first keeps a single tick chain running.
        stop()
        setup(countDownTimeSeconds)
        start()
    }

    /**
     * 停止倒计时并清除状态
     */
    fun stop() {
        pause()
        reset()
    }
}
