/*
 * Turns player errors into ErrorState values published on errorLiveData and sends the error
 * screen's button presses to actions the host supplies. attachPlayer starts listening to a Player,
 * and attach ties the controller to an activity's lifecycle so that onDestroy detaches the player
 * and drops the activity. Player errors become states only while isErrorEnabled is true. Any
 * playback state other than idle replaces a missing or non-normal state with a normal one.
 */
package com.valvoza.app.sdk.video.error

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.valvoza.app.sdk.media.error.ErrorState
import com.valvoza.app.sdk.media.error.ErrorStateFactory
import com.valvoza.base.log.logged

class VideoErrorStateController : Player.Listener, DefaultLifecycleObserver {

    val errorLiveData = MutableLiveData<ErrorState>()
    var retryAction: (() -> Unit)? = null
    var backAction: (() -> Unit)? = null
    var errorCallback: ((state: ErrorState) -> Unit)? = null
    var feedbackAction: (() -> Unit)? = null
    var isErrorEnabled = true

    val hasRetryAction: Boolean
        get() = retryAction != null

    private var player: Player? = null
    private var activity: Activity? = null

    fun attachPlayer(player: Player) {
        this.player = player
        player.addListener(this)
    }

    fun attach(activity: ComponentActivity) {
        activity.lifecycle.addObserver(this)
        this.activity = activity
    }

    fun release() {
        player?.removeListener(this)
        player = null
    }

    fun handleBack() {
        // backAction?.invoke() yields Unit when backAction is set, so the elvis branch runs
        // onBackPressed only when no backAction is assigned.
        backAction?.invoke() ?: activity?.onBackPressed()
    }

    fun retry() {
        retryAction?.invoke()
    }

    fun handlePositiveClick() {
        val err = errorLiveData.value ?: return
        // needsFeedback is checked before canRetry, so a state that satisfies both only triggers
        // feedbackAction and never retries.
        when {
            err.needsFeedback() -> {
                feedbackAction?.invoke()
            }
            err.canRetry() -> {
                val callback = errorCallback
                if (callback != null) {
                    callback.invoke(err)
                } else {
                    // Without a callback, restart playback directly
                    try {
                        player?.prepare()
                        player?.play()
                    } catch (e: Throwable) {
                        e.logged()
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        if (isErrorEnabled) {
            postError(error)
        }
    }

    fun postError(error: PlaybackException) {
        // Passes the current player, which is null before attachPlayer and after release.
        val es = ErrorStateFactory.fromPlaybackError(error, player)
        // postValue delivers on the main thread later, so errorLiveData.value can still hold the
        // previous state right after this call.
        errorLiveData.postValue(es)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
        activity = null
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_IDLE -> {
            }
            else -> {
                // Leaving the idle state clears a shown error
                val old = errorLiveData.value
                // Posting only when the state is absent or not normal avoids re-emitting normal on
                // every buffering, ready or ended change.
                if (old == null || (!old.isNormal())) {
                    errorLiveData.postValue(ErrorStateFactory.normal())
                }
            }
        }
    }
}
