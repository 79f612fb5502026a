package com.valvoza.student.ui.audio.miniplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 悬浮窗的 View：its [playerViewController] hands it the now-playing data; a subclass builds its look in
 * [initView] (called by whoever creates it, once its own fields are set) and shows what it is handed.
 */
internal abstract class MiniPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val playerViewController = MiniPlayerViewController(this)

    abstract fun initView()

    abstract fun loadCover(url: String?)

    abstract fun setTitle(title: CharSequence?)

    abstract fun updateProgress(position: Long, duration: Long)

    abstract fun setIsPlaying(isPlaying: Boolean)

    abstract fun onAttached()

    abstract fun onDetached()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetached()
    }
}
