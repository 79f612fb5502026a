/*
 * Renders a two-state badge. It starts in the off look and, once an owner is given, repaints the
 * icon and label each time isOn emits. isOnOf maps each value to on or off; without it, only a
 * Boolean true counts as on, so any other type shows off.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A badge that shows the on or off icon and label of a state and runs onClick on a tap. */
class SwitchBadgeController<T>(
    badgeView: TextView,
    private val iconStateOn: Int,
    private val iconStateOff: Int,
    private val labelStateOn: CharSequence?,
    private val labelStateOff: CharSequence?,
    activity: LifecycleOwner?,
    isOn: LiveData<T>?,
    isOnOf: ((T) -> Boolean)? = null,
    enable: LiveData<Boolean>? = null,
    onDisabled: () -> Unit = {},
    onClick: () -> Unit
) : BaseBadgeController(badgeView, activity, enable, onDisabled, onClick) {

    init {
        // Off is painted first, so the badge has an icon and label before isOn emits, and keeps
        // them when activity or isOn is null.
        showState(false)
        activity?.let { owner ->
            isOn?.observe(owner) { showState(isOnOf?.invoke(it) ?: (it as? Boolean ?: false)) }
        }
    }

    private fun showState(on: Boolean) {
        badgeView.setCompoundDrawablesWithIntrinsicBounds(0, if (on) iconStateOn else iconStateOff, 0, 0)
        badgeView.text = if (on) labelStateOn else labelStateOff
    }
}
