/*
 * Defers an action until the audio client reports a connection. The observer runs and clears the
 * pending action on connect. On a later disconnect it stops listening and disconnects, then
 * re-registers only if the last registration is over five minutes old.
 */
package app.audio.connection

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Observer
import com.valvoza.app.sdk.audio.client.AudioClient

/**
 * 音频播放器重连策略控制器
 *
 * 策略：
 * 1. 调用 runWhenConnected { 动作 }
 * 2. 如果已连接 -> 直接执行动作
 * 3. 如果未连接 -> 记录动作，开始监听连接状态
 *    - 连接成功 -> 执行动作
 *    - 连接失败 -> 停止监听并断开，超过 5 分钟则重新连接
 */
class AudioReconnector(private val audioClient: AudioClient) {

    private var lastActivityMillis = 0L
    private var pendingAction: (() -> Unit)? = null
    /**
     * True only while observeForever may deliver the current state synchronously, so a stored
     * disconnected value is not treated as a failure.
     */
    private var deliveringInitialState = false

    private val connectionObserver = Observer<Boolean> { isConnected ->
        if (isConnected) {
            pendingAction?.invoke()
            pendingAction = null
        } else if (!deliveringInitialState) {
            unregister()
            // Example: registered at 1,000 ms and disconnect seen at 400,000 ms gives 399,000,
            // which exceeds 300,000, so listening restarts.
            if (isTimedOut()) register()
        }
    }

    private fun unregister() {
        audioClient.connectionState.removeObserver(connectionObserver)
        audioClient.disconnect()
        pendingAction = null
    }

    // 5 分钟
    private fun isTimedOut(): Boolean {
        return SystemClock.uptimeMillis() - lastActivityMillis > 300_000L
    }

    fun register() {
        lastActivityMillis = SystemClock.uptimeMillis()
        deliveringInitialState = true
        audioClient.connectionState.observeForever(connectionObserver)
        deliveringInitialState = false
        audioClient.connect()
    }

    /**
     * 执行需要连接的操作
     * @param action 需要执行的操作
     */
    fun runWhenConnected(action: () -> Unit) {
        if (audioClient.connectionState.value == true) {
            action()
            return
        }
        unregister()
        // Set after unregister, because unregister clears pendingAction.
        pendingAction = action
        // Posted, so the disconnected state that unregister posts is delivered before listening starts.
        Handler(Looper.getMainLooper()).post { register() }
    }


}
