/*
 * Drives a two-entry video definition panel: tapping an entry shows a toast, switches the attached
 * player and closes the panel, and the player's definition LiveData keeps the highlighted entry in
 * step. Assigning player re-observes the new player and re-applies the stored definition. show and
 * hide slide the panel in from the right in landscape or from the bottom otherwise. Listeners
 * receive the chosen entry's label.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer
import lib.core.base.ui.ext.hide
import lib.core.base.ui.ext.isVisible
import app.ext2.setOnClick
import lib.core.base.ui.ext.show
import app.ext2.toastText
import app.ext2.viewColor
import lib.core.widget.view.anim.motion.slide.ext.slideInBottom
import lib.core.widget.view.anim.motion.slide.ext.slideInRight
import lib.core.widget.view.anim.motion.slide.ext.slideOutBottom
import lib.core.widget.view.anim.motion.slide.ext.slideOutRight
import org.jetbrains.anko.backgroundColor

class DefinitionPanelController(
        private val view: View,
        private val isLandscape: Boolean,
        var onDenifitionChanged: ((label: CharSequence?) -> Unit)? = null
) {

    /**
     * Keys are the definition codes passed to the player's switchDefinition and read back from its
     * LiveData; selectDefinition ignores any code that is not in this map.
     */
    private val definitionEntries = mapOf(
            0 to view.findViewById<ShapeTextView>(R.id.definition_origin_tv),
            1 to view.findViewById<ShapeTextView>(R.id.definition_flush_tv)
    )

    /**
     * Derived from the view's visibility, so show and hide return early when the panel is already
     * in the requested state.
     */
    private val isShowing: Boolean
        get() = view.isVisible

    /**
     * Starts at 0 and survives player swaps, so a newly attached player is switched to the last
     * chosen code.
     */
    private var currentDefinition: Int = 0

    private var definitionObserver: Observer<Int>? = null

    private var videoPlayer: SVideoPlayer? = null
        set(value) {
            // Re-assigning the same player does nothing, which avoids a second observer
            // registration and a repeated switchDefinition call.
            if (field == value) return
            // The observer is detached from the old player before the player is replaced, so the
            // old player's LiveData stops updating this panel.
            definitionObserver?.let { field?.definitionLiveData?.removeObserver(it) }
            field = value
            value?.let { observePlayer(it) }
        }

    /**
     * False when the attached player reports that it cannot switch definition; show and hide then
     * return early and the panel keeps its current state.
     */
    private var isEnabled: Boolean = true

    init {
        for ((definition, tv) in definitionEntries) {
            tv.setOnClick {
                // The cast lets the toast use the tapped entry's own label.
                it as TextView

                toastText("已成功切换至${it.text}")
                // Example: with entry 0 current, tapping entry 1 switches the player to 1,
                // highlights entry 1 and passes its text to onDenifitionChanged. When the LiveData
                // later reports 1, the observer sees no change and fires no second callback.
                selectDefinition(definition)

                // 自动关闭面板
                this.hide()
            }
        }

        // Starts the panel hidden without animation; isEnabled is still true at this point, so the
        // guard in hide passes.
        hide(false)
    }

    var player: SVideoPlayer?
        get() = videoPlayer
        set(value) {
            videoPlayer = value
        }

    private fun observePlayer(player: SVideoPlayer) {
        isEnabled = player.canSwitchDefinition()

        // Runs before the observer is registered and re-applies the stored definition; because the
        // code equals currentDefinition, no change callback fires here.
        selectDefinition(currentDefinition)

        val observer = Observer<Int> { definition ->
            val oldDefinition = currentDefinition
            currentDefinition = definition
            updateView()

            // 清晰度发生变化时回调
            if (oldDefinition != currentDefinition) {
                // Falls back to the literal label when the LiveData reports a code that is not in
                // the map.
                onDenifitionChanged?.invoke(definitionEntries[currentDefinition]?.text ?: "原画")
            }
        }
        definitionObserver = observer
        // The view's context must be a LifecycleOwner, otherwise this cast throws.
        player.definitionLiveData.observe(view.context as LifecycleOwner, observer)
    }

    fun hide(animate: Boolean = true) {
        if (!isEnabled) return
        if (!isShowing) return

        if (animate)
            if (isLandscape)
                view.slideOutRight()
            else
                view.slideOutBottom()
        else
            view.hide()
    }

    fun show(animate: Boolean = true) {
        if (!isEnabled) return
        if (isShowing) return

        if (animate)
            if (isLandscape)
                view.slideInRight()
            else
                view.slideInBottom()
        else
            view.show()
    }

    fun toggle(animate: Boolean = true) {
        if (isShowing)
            hide(animate)
        else
            show(animate)
    }

    /**
     * Consumes the touch only while the panel is showing, and hides the panel with animation. It
     * returns false otherwise so the caller can handle the event.
     */
    fun handleTouchEvent(event: MotionEvent?): Boolean {
        if (isShowing) {
            hide()
            return true
        }
        return false
    }

    /**
     * Gives the selected entry a blue background and a white drawable tint; every other entry gets
     * a white background.
     */
    private fun select(textView: ShapeTextView, select: Boolean) {
        if (select) {
            textView.backgroundColor = textView.viewColor(R.color.appui_blue)
            textView.compoundDrawableColor = textView.viewColor(R.color.appui_white)
        } else {
            textView.backgroundColor = textView.viewColor(R.color.appui_white)
            textView.compoundDrawableColor = Color.parseColor("#01000000")
        }
    }

    private fun selectDefinition(definition: Int) {
        // Nothing is switched or stored while no player is attached.
        val player = videoPlayer ?: return

        if (!definitionEntries.containsKey(definition)) {
            return
        }

        val oldDefinition = currentDefinition
        currentDefinition = definition
        // The player is asked to switch even when the code has not changed.
        player.switchDefinition(definition)

        updateView()

        // 清晰度发生变化时回调
        if (oldDefinition != currentDefinition) {
            definitionEntries[currentDefinition]?.text?.let {
                onDenifitionChanged?.invoke(it)
            }
        }
    }

    /**
     * Exactly one entry is highlighted when currentDefinition is a key of the map; otherwise no
     * entry is highlighted.
     */
    private fun updateView() {
        for ((definition, tv) in definitionEntries) {
            select(tv, definition == currentDefinition)
        }
    }
}
