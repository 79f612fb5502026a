/*
 * A bottom card widget for a task. It shows the task's title, cover, status controls and playback
 * progress, and slides in and out under drag and animation. Clicks go out through the
 * TaskHandleEvent listener. The host pushes state in through bindModel, setIsPlaying and
 * updateProgress. Card position is translationY on the container: 0 means fully shown and the
 * card's height means fully hidden. showCard, scrollHide and dragCard all move that one value.
 * Child views are looked up once and kept in viewCache until clearViews empties it.
 */
package com.valvoza.app.sdk.taskmanager.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.blankj.utilcode.util.u
import com.bumptech.glide.Glide
import com.valvoza.app.sdk.taskmanager.R
import com.valvoza.app.sdk.taskmanager.ext.matchesExcludedKeyword
import com.valvoza.app.sdk.taskmanager.model.TaskModel
import app.storage.AppContextHolder
import app.ext2.onClick
import com.valvoza.base.ui.cardview.XECardView

class TaskManagerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    var taskHandleEvent: TaskHandleEvent? = null

    /**
     * When true, dragCard and handleScrollEnd return without moving the card.
     */
    var scrollDisable = false
    var viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.task_manager_view, this)
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        (findCachedView(R.id.container) as XECardView).onClick {
            taskHandleEvent?.onContainerClick()
        }
        (findCachedView(R.id.closeButton) as ImageView).onClick {
            taskHandleEvent?.close()
        }
        (findCachedView(R.id.playPauseButton) as ImageView).onClick {
            taskHandleEvent?.onPlayPauseClick()
        }
    }

    /**
     * Runs as the show animation's start action. With show true, it first puts the card a full
     * height down so the slide starts off-screen. With show false, the card animates from wherever
     * a drag left it.
     */
    private fun prepareCardForShow(
        show: Boolean,
        card: XECardView
    ) {
        if (show) {
            card.translationY = card.height.toFloat()
            visibility = VISIBLE
        }
    }

    /**
     * A position of 0 or less, or one past the duration, resets the bar to 0 of 100. For example,
     * position 5000 with duration 3000 gives 0/100, while 1500 with duration 3000 gives 1500/3000.
     */
    fun updateProgress(position: Long, duration: Long) {
        val currentProgress = position.toInt()
        val maxProgress = duration.toInt()

        if (currentProgress > 0 && currentProgress in 0..maxProgress) {
            (findCachedView(R.id.progressView) as ProgressView)
                .setProgress(currentProgress)
            (findCachedView(R.id.progressView) as ProgressView)
                .setMaxProgress(maxProgress)
        } else {
            (findCachedView(R.id.progressView) as ProgressView).setProgress(0)
            (findCachedView(R.id.progressView) as ProgressView).setMaxProgress(100)
        }
    }

    /**
     * A positive dy lifts the card by lowering translationY, which is held at 0 once it reaches 0.
     * A negative dy pushes it down.
     */
    fun dragCard(dy: Float) {
        if (scrollDisable) {
            return
        }
        val card = findCachedView(R.id.container) as XECardView

        if (dy > 0) {
            if (card.translationY <= 0) {
                card.translationY = 0f
            } else {
                card.translationY -= dy
            }
        } else {
            if (card.translationY >= card.height) {
                return
            }
            // Past two thirds of its height the card snaps fully out of view.
            if (card.translationY > (card.height * 2) / 3) {
                card.translationY = card.height.toFloat()
            } else {
                card.translationY -= dy
            }
        }
    }

    /**
     * A downward release hides the card. Any other release slides it back to 0 from its current
     * position, without the bottom reset.
     */
    fun handleScrollEnd(isDown: Boolean) {
        if (scrollDisable) {
            return
        }
        if (isDown) {
            scrollHide()
        } else {
            showCard(false)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener means no click reaches the host after the view leaves the window.
        taskHandleEvent = null
    }

    /**
     * The card is hidden whether scrolling is being disabled or enabled.
     */
    fun requestDisable(disable: Boolean) {
        scrollDisable = disable
        this.scrollHide()
    }

    fun scrollHide(endAction: () -> Unit = fun() {}) {
        val card = findCachedView(R.id.container) as XECardView
        // Cancelling first stops a running show animation from fighting this one over
        // translationY.
        card.animate().cancel()
        card.animate()
            ?.translationY(card.height.toFloat())
            ?.setDuration(300)
            ?.setInterpolator(LinearInterpolator())
            ?.withStartAction {}
            ?.withEndAction(endAction)
            ?.start()
    }

    fun setIsPlaying(playing: Boolean) {
        (findCachedView(R.id.playPauseButton) as ImageView).setImageResource(if (playing) R.mipmap.ic_task_pause else R.mipmap.ic_task_play)
    }

    fun showCard(fromBottom: Boolean = true) {
        val card = findCachedView(R.id.container) as XECardView
        card.animate().cancel()
        card.animate()
            ?.translationY(0f)
            ?.setDuration(500)
            ?.setInterpolator(FastOutSlowInInterpolator())
            ?.withStartAction { prepareCardForShow(fromBottom, card) }
            ?.start()
    }

    fun bindModel(model: TaskModel, isPlaying: Boolean) {
        (findCachedView(R.id.titleText) as TextView).text = model.title
        (findCachedView(R.id.subTitleText) as TextView).text = model.subTitle

        // A cover URL that matches an excluded keyword hides the cover image and gives the text
        // column a larger start margin in place of the image.
        if (context.matchesExcludedKeyword(model.coverUrl)) {
            (findCachedView(R.id.coverImage) as ImageView?)?.setVisibility(GONE)
            ((findCachedView(R.id.contentLayout) as LinearLayout).layoutParams as ConstraintLayout.LayoutParams).setMarginStart(
                u.w(16)
            )
        } else {
            (findCachedView(R.id.coverImage) as ImageView?)?.setVisibility(VISIBLE)
            Glide.with(AppContextHolder.AppContext.getContext())
                .load(model.coverUrl)
                .b1(R.mipmap.ic_task_cover_default)
                .w(R.mipmap.ic_task_cover_default)
                .into(findCachedView(R.id.coverImage) as ImageView)

            ((findCachedView(R.id.contentLayout) as LinearLayout).layoutParams as ConstraintLayout.LayoutParams).setMarginStart(u.w(8))
        }

        // Status 1 and status 3 differ only in the label on actionText. A status other than 1, 2
        // or 3 leaves the previous visibility in place.
        when (model.status) {
            1 -> {
                (findCachedView(R.id.playPauseButton) as ImageView).setVisibility(GONE)
                (findCachedView(R.id.progressView) as ProgressView).setVisibility(GONE)
                (findCachedView(R.id.actionText) as TextView).setVisibility(VISIBLE)
                (findCachedView(R.id.actionText) as TextView).setText("去完成")
            }

            2 -> {
                (findCachedView(R.id.playPauseButton) as ImageView).setVisibility(VISIBLE)
                (findCachedView(R.id.progressView) as ProgressView).setVisibility(VISIBLE)
                (findCachedView(R.id.actionText) as TextView).setVisibility(GONE)
            }

            3 -> {
                (findCachedView(R.id.playPauseButton) as ImageView).setVisibility(GONE)
                (findCachedView(R.id.progressView) as ProgressView).setVisibility(GONE)
                (findCachedView(R.id.actionText) as TextView).setVisibility(VISIBLE)
                (findCachedView(R.id.actionText) as TextView).setText("继续学习")
            }
        }

        this.setIsPlaying(isPlaying)
    }

    interface TaskHandleEvent {
        fun onContainerClick()
        fun onPlayPauseClick()
        fun close()
    }

    fun clearViews() {
        viewCache.clear()
    }

     /**
      * A missing id returns null from inside getOrPut, so nothing is cached for it and each later
      * call searches again. A found view is reused until clearViews, even if the layout changes.
      */
     fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
