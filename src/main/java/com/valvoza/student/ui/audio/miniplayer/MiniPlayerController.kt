package com.valvoza.student.ui.audio.miniplayer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.audio.ui.api.AudioLauncher
import app.audio.ui.api.MiniPlayerHandle
import com.valvoza.student.ui.audio.client.AudioPlayer

/**
 * Puts the stowed mini player at the bottom end of the anchor (the anchor itself when it is a
 * ViewGroup, else its parent), [offsetY] pixels up, shown while an audio is loaded; tapping it opens
 * the audio page. It goes with the owner.
 */
internal class MiniPlayerController : MiniPlayerHandle {

    private var playerView: MiniPlayerView? = null

    override var offsetY: Int = 0
        set(value) {
            field = value
            playerView?.let { view ->
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = value
                view.requestLayout()
            }
        }

    fun attach(owner: LifecycleOwner, anchorView: View, offsetY: Int): MiniPlayerHandle {
        val container = anchorView as? ViewGroup ?: anchorView.parent as ViewGroup
        val view = StowedMiniPlayerView(anchorView.context).apply { initView() }
        view.visibility = View.GONE
        container.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.BOTTOM or android.view.Gravity.END
        ))
        playerView = view
        this.offsetY = offsetY

        view.playerViewController.attach(owner) { AudioLauncher.jumpAudio() }
        view.setOnClickListener { view.playerViewController.invokePrimaryCallback() }
        AudioPlayer.metadataLiveData().observe(owner) { metadata ->
            view.visibility = if (metadata == null) View.GONE else View.VISIBLE
        }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                view.playerViewController.detach()
                container.removeView(view)
                playerView = null
            }
        })
        return this
    }
}
