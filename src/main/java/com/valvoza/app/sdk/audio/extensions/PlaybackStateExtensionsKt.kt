/*
 * Extension properties that turn a PlaybackStateCompat state code and actions bitmask into
 * readable checks: an estimated current position, a state name, state groupings and which
 * transport actions are allowed. Empty default values for state and metadata are also provided.
 * The properties read only the receiver's fields, except currentPlayBackPosition, which also reads
 * the clock.
 */
package com.valvoza.app.sdk.audio.extensions

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Built once on first use: STATE_NONE with position 0 and speed 0, so currentPlayBackPosition on
 * it returns 0.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat by lazy {
    PlaybackStateCompat.Builder()
        .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
        .build()
}

val PlaybackStateCompat.currentPlayBackPosition: Long
    get() = if (state == PlaybackStateCompat.STATE_PLAYING) {
        // While playing, the stored position dates from lastPositionUpdateTime, so the elapsed
        // milliseconds times playbackSpeed are added. For example, position 10000 read 2000 ms
        // later at speed 1.5 gives 13000.
        val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
        (position + (timeDelta * playbackSpeed)).toLong()
    } else {
        // In every other state, including buffering and paused, the stored position is returned
        // unchanged.
        position
    }

/**
 * Codes not listed, such as STATE_CONNECTING, give UNKNOWN_STATE.
 */
val PlaybackStateCompat.stateName: String
    get() = when (state) {
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }

/**
 * 播放器是否处于错误状态
 */
val PlaybackStateCompat.isError: Boolean
    get() = state == PlaybackStateCompat.STATE_ERROR

/**
 * 播放器有效播放进度是否有效
 */
val PlaybackStateCompat.isPrepared: Boolean
    get() = state == PlaybackStateCompat.STATE_BUFFERING
            || state == PlaybackStateCompat.STATE_PLAYING
            || state == PlaybackStateCompat.STATE_PAUSED


/**
 * Counts buffering as playing, whereas isPrepared also includes paused.
 */
val PlaybackStateCompat.isPlaying: Boolean
    get() = state == PlaybackStateCompat.STATE_BUFFERING
            || state == PlaybackStateCompat.STATE_PLAYING

/**
 * 是否可以触发播放行为
 */
val PlaybackStateCompat.isPlayEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_PLAY) != 0L
            || (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
            && state == PlaybackStateCompat.STATE_PAUSED

/**
 * 是否可以触发暂停行为
 */
val PlaybackStateCompat.isPauseEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_PAUSE) != 0L
            || (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
            && (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING)


/**
 * Checks only the action bit, whatever the current state.
 */
val PlaybackStateCompat.isSkipToNextEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L

val PlaybackStateCompat.isSkipToPreviousEnabled: Boolean
    get() = (actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L

/** The getter of a write-only property: reading it is an error. */
fun noGet(): Nothing = throw UnsupportedOperationException("Property does not have a 'get'")

/**
 * Metadata with no keys, for a queue position that has no playlist item.
 */
val EMPTY_MEDIA_METADATA: android.support.v4.media.MediaMetadataCompat by lazy {
    android.support.v4.media.MediaMetadataCompat.Builder().build()
}
