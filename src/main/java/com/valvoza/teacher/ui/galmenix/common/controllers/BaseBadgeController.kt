/*
 * Makes a badge TextView respond to clicks by an enabled flag: clicks run onClick while enabled
 * and onDisabled otherwise, and an optional LiveData switches the flag and dims the view.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ext2.onViewClick

abstract class BaseBadgeController(
    protected val badgeView: TextView,
    lifecycleOwner: LifecycleOwner?,
    enableState: LiveData<Boolean>?,
    onDisabled: () -> Unit,
    onClick: () -> Unit
) {
    /**
     * Starts true, so the badge acts as enabled until a value is observed or stateDisabled is
     * called.
     */
    private var isBadgeEnabled: Boolean = true

    init {
        badgeView.onViewClick {
            if (isBadgeEnabled) onClick() else onDisabled()
        }
        // Observes only when both owner and LiveData are non-null; otherwise only stateDisabled
        // changes the flag.
        lifecycleOwner?.let { owner ->
            enableState?.observe(owner, Observer { enabled ->
                if (enabled) stateEnabled() else stateDisabled()
            })
        }
    }

    private fun stateEnabled() {
        isBadgeEnabled = true
        badgeView.alpha = 1f
    }

    /**
     * Public while stateEnabled is private, so outside code can disable the badge but only the
     * observed LiveData re-enables it.
     */
    fun stateDisabled() {
        isBadgeEnabled = false
        badgeView.alpha = 0.6f
    }
}
