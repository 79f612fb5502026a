/*
 * Drives a panel of playback-speed buttons bound to an SVideoPlayer. Each button is keyed by a
 * fixed rate: a click hides the panel and pushes that rate to the player, and the player's speed
 * LiveData feeds back to recolor the buttons. currentSpeedRate is the state both paths update, and
 * onSpeedRateChanged fires only when the rate actually differs from the previous one. The panel
 * slides in from the right in landscape and from the bottom otherwise, and stays put once the
 * attached player reports no speed support.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.common.base.ui.ext.color
import app.ext2.invisible
import app.common.base.ui.ext.isVisible
import app.ext2.onClick
import app.common.base.ui.ext.shown
import app.common.live.room.ui.anim.panel.slide.slideInBottom
import app.common.live.room.ui.anim.panel.slide.slideInRight
import app.common.live.room.ui.anim.panel.slide.slideOutBottom
import app.common.live.room.ui.anim.panel.slide.slideOutRight
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer
import org.jetbrains.anko.textColor

internal class SpeedRatePanelController(
    private val view: View,
    private val isLandscape: Boolean,
    var onSpeedRateChanged: ((rate: Float, label: CharSequence?) -> Unit)? = null
) {
    companion object {
        const val SPEED_RATE_2_0 = 2.0f
        const val SPEED_RATE_1_5 = 1.5f
        const val SPEED_RATE_1_25 = 1.25f
        const val SPEED_RATE_1_0 = 1.0f
        const val SPEED_RATE_0_75 = 0.75f
    }

    private var isEnabled = true
    /**
     * Stays 1.0 until a player is attached, because selectSpeedRate does nothing without one;
     * applyTo then sets this same rate on the player without firing the callback.
     */
    private var currentSpeedRate = 1.0f

    /**
     * Float keys match by exact equality, so a player rate such as 1.2 finds no entry: no button
     * is highlighted.
     */
    private val speedRateEntries = mapOf(
        SPEED_RATE_2_0 to view.findViewById<ShapeTextView>(R.id.speed_rate_2_0),
        SPEED_RATE_1_5 to view.findViewById<ShapeTextView>(R.id.speed_rate_1_5),
        SPEED_RATE_1_25 to view.findViewById<ShapeTextView>(R.id.speed_rate_1_25),
        SPEED_RATE_1_0 to view.findViewById<ShapeTextView>(R.id.speed_rate_1_0),
        SPEED_RATE_0_75 to view.findViewById<ShapeTextView>(R.id.speed_rate_0_75)
    )

    var player: SVideoPlayer? = null
        set(value) {
            // Reassigning the same player returns early, so applyTo does not register a second
            // observer for it; assigning null only clears the field.
            if (field == value) {
                return
            }
            field = value
            if (field != null) {
                applyTo(field!!)
            }
        }

    val isShowing: Boolean
        get() = view.isVisible()

    init {
        // Clicking an entry hides the panel and applies that rate.
        speedRateEntries.forEach { (speedRate, viewTextView) ->
            viewTextView.onClick { hide(); selectSpeedRate(speedRate) }
        }
        // Runs while isEnabled is still true, so the panel starts hidden without animation.
        hide(false)
    }

    private fun applyTo(player: SVideoPlayer) {
        // Read once per attach; it gates show and hide from then on.
        isEnabled = player.supportsSpeedRate()
        selectSpeedRate(currentSpeedRate)
        // The view's context must be a LifecycleOwner or this cast throws.
        player.speedRateLiveData().observe(view.context as LifecycleOwner) {
            val previousRate = currentSpeedRate
            currentSpeedRate = it
            updateView()
            // Example: the rate was 1.0 and the player emits 1.5, so the buttons repaint and the
            // callback gets 1.5 with that button's text. A rate with no button still reports,
            // using the fixed fallback label.
            if (previousRate != currentSpeedRate) {
                onSpeedRateChanged?.invoke(
                    currentSpeedRate,
                    speedRateEntries[currentSpeedRate]?.text ?: "倍速"
                )
            }
        }
    }

    /**
     * Selected gives blue text on a white shape; unselected gives white text on a nearly
     * transparent fill.
     */
    private fun ShapeTextView.select(selected: Boolean) {
        if (selected) {
            this.textColor = color(R.color.appui_blue)
            setShapeColor(color(R.color.appui_white))
        } else {
            this.textColor = color(R.color.appui_white)
            setShapeColor(Color.parseColor("#01000000"))
        }
    }

    private fun selectSpeedRate(rate: Float) {
        player?.let {
            // Unknown rates are dropped before any state or player change.
            if (rate !in speedRateEntries) return
            val previousRate = currentSpeedRate
            currentSpeedRate = rate
            it.setSpeedRate(rate)
            updateView()
            // Unlike the observer path, this path skips the callback when the entry has no text.
            if (previousRate != currentSpeedRate) {
                speedRateEntries[currentSpeedRate]?.text?.let { speedRateDes ->
                    onSpeedRateChanged?.invoke(
                        currentSpeedRate,
                        speedRateDes
                    )
                }
            }
        }
    }

    private fun updateView() {
        speedRateEntries.forEach { (speedRate, viewTextView) ->
            viewTextView.select(speedRate == currentSpeedRate)
        }
    }

    /**
     * The event is never inspected: any touch while the panel is open only closes it and is
     * consumed.
     */
    fun handleTouchEvent(event: MotionEvent?): Boolean {
        if (isShowing) {
            hide()
            return true
        }
        return false
    }

    fun show(animate: Boolean = true) {
        if (!isEnabled) return
        if (!isShowing) {
            if (animate) {
                if (isLandscape) {
                    view.slideInRight()
                } else {
                    view.slideInBottom()
                }
            } else {
                view.shown()
            }
        }
    }

    fun hide(animate: Boolean = true) {
        // Like show, this changes nothing when speed rates are unsupported.
        if (!isEnabled) return
        if (isShowing) {
            if (animate) {
                if (isLandscape) {
                    view.slideOutRight()
                } else {
                    view.slideOutBottom()
                }
            } else {
                view.invisible()
            }
        }
    }

    fun toggle(animate: Boolean = true) {
        if (isShowing) {
            hide(animate)
        } else {
            show(animate)
        }
    }

    /**
     * Skips animation so the panel snaps to match an outside condition.
     */
    fun showWhen(condition: Boolean) {
        if (condition) {
            show(animate = false)
        } else {
            hide(animate = false)
        }
    }
}
