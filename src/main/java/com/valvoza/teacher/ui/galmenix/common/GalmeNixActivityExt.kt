package com.valvoza.teacher.ui.galmenix.common

import androidx.fragment.app.FragmentActivity
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.activity

/** The room's activity, or null once it is gone. */
internal fun LiveContext.findActivity(): FragmentActivity? = activity
