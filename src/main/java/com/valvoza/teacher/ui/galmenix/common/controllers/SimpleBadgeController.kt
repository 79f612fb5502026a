package com.valvoza.teacher.ui.galmenix.common.controllers

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A badge with a fixed icon and label that runs onClick on a tap. */
class SimpleBadgeController(
    badgeView: TextView,
    icon: Int,
    label: CharSequence?,
    activity: LifecycleOwner?,
    enable: LiveData<Boolean>? = null,
    onDisabled: () -> Unit = {},
    onClick: () -> Unit
) : BaseBadgeController(badgeView, activity, enable, onDisabled, onClick) {

    init {
        badgeView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        badgeView.text = label
    }
}
