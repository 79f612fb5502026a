package com.valvoza.teacher.ui.galmenix.common.controllers

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A badge with a fixed icon whose label is the chosen option; a tap runs onClick (to choose). */
class OptionsBadgeController(
    badgeView: TextView,
    icon: Int,
    selectedLabel: LiveData<CharSequence>,
    activity: LifecycleOwner?,
    enable: LiveData<Boolean>? = null,
    onDisabled: () -> Unit = {},
    onClick: () -> Unit
) : BaseBadgeController(badgeView, activity, enable, onDisabled, onClick) {

    init {
        badgeView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        activity?.let { owner -> selectedLabel.observe(owner) { badgeView.text = it } }
    }
}
