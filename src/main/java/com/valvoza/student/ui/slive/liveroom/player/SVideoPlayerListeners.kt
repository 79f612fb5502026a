/*
 * Extension functions that turn the player's listener interfaces into lambda callbacks, filtered
 * by state transition or event code. Every helper ends in either doOnStateChanged(action) or
 * doOnEvent(action), each of which registers a new anonymous listener on the player. Nothing here
 * removes a listener. Filters run on every notification and call the lambda only on a match.
 */
package com.valvoza.student.ui.slive.liveroom.player

import android.os.Bundle
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer.PlayerState

/**
 * 播放器事件监听相关
 */

fun SVideoPlayer.doOnState(
    targetState: PlayerState,
    action: (from: PlayerState) -> Unit
) = doOnStateChanged { from, to ->
    if (to == targetState) action(from)
}

/**
 * Fires only on this exact from→to pair, unlike doOnState, which matches any transition into a
 * state.
 */
fun SVideoPlayer.doOnStateChanged(
    targetFrom: PlayerState,
    targetTo: PlayerState,
    action: () -> Unit
) = doOnStateChanged { from, to ->
    if (from == targetFrom && to == targetTo) action()
}

fun SVideoPlayer.doOnStateChanged(
    action: (from: PlayerState, to: PlayerState) -> Unit
) {
    // Each call adds a separate listener, so registering the same action twice runs it twice per
    // transition.
    addStateChangeListener(object : SVideoPlayer.StateChangeListener {
        override fun onStateChanged(from: PlayerState, to: PlayerState) {
            action(from, to)
        }
    })
}

fun SVideoPlayer.doOnEvent(
    action: (event: Int, params: Bundle?) -> Unit
) {
    addPlayEventListener(object : SVideoPlayer.PlayEventListener {
        override fun onPlayEvent(event: Int, params: Bundle?) {
            action(event, params)
        }
    })
}

// 播放错误事件
fun SVideoPlayer.doOnErrorEvents(
    action: (event: Int, params: Bundle?) -> Unit
) = doOnEvent { event, params ->
    when (event) {
        -2302,
        -2303,
        -2304,
        -2305,
        -2306,
        -2307
        -> action(event, params)
    }
}

/**
 * Plain equality filter; all other event codes are dropped.
 */
fun SVideoPlayer.doOnEvent(
    targetEvent: Int,
    action: (params: Bundle?) -> Unit
) = doOnEvent { event, params ->
    if (event == targetEvent) action(params)
}

/**
 * Event 2005 is passed on only while the player reports both prepared and playing.
 */
fun SVideoPlayer.doOnVodProgress(action: (progressMs: Int, durationMs: Int) -> Unit) = doOnEvent(2005) { params ->
    if (this.isPrepared() && this.isPlaying) {
        // A null bundle or an absent key yields 0, since Bundle.getInt defaults to 0.
        val playProgressMs = params?.getInt("EVT_PLAY_PROGRESS_MS") ?: 0
        val duration = params?.getInt("EVT_PLAY_DURATION_MS") ?: 0
        // Skips reports with no usable duration, so receivers can divide by durationMs safely.
        if (duration > 0) {
            action(playProgressMs, duration)
        }
    }
}

// 网络连接断开事件
fun SVideoPlayer.doOnEventNetDisconnect(action: (params: Bundle?) -> Unit) = doOnEvent(-2301) { params ->
    action(
        params
    )
}

// 重新连接事件
fun SVideoPlayer.doOnEventReconnect(action: (params: Bundle?) -> Unit) = doOnEvent(2103) { params ->
    action(
        params
    )
}

// 链接断开
fun SVideoPlayer.doOnStateDisconnected(action: (from: PlayerState) -> Unit) = doOnState(PlayerState.DISCONNECTED) {
    // `it` is the state the player left.
    action(it)
}

// 开始加载
fun SVideoPlayer.doOnStateLoading(action: (from: PlayerState) -> Unit) = doOnState(PlayerState.LOADING) {
    action(it)
}

// 开始播放
fun SVideoPlayer.doOnStatePlaying(action: (from: PlayerState) -> Unit) = doOnState(PlayerState.PLAYING) {
    action(it)
}

// 回到初始状态
fun SVideoPlayer.doOnStop(action: (from: PlayerState) -> Unit) = doOnState(PlayerState.INITIALIZED) {
    // Keys on INITIALIZED, so it fires on any return to that state, whatever the cause.
    action(it)
}

// 暂停
fun SVideoPlayer.doOnPause(action: (from: PlayerState) -> Unit) = doOnState(PlayerState.PAUSED) {
    action(it)
}

// 开始
fun SVideoPlayer.doOnStart(action: (from: PlayerState) -> Unit) = doOnState(PlayerState.STARTED) {
    action(it)
}
