package com.valvoza.teacher.ui.galmenix.common.components

import androidx.lifecycle.LifecycleOwner
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController

/** The pusher's live state (its startState), as the pusher scenes name it. */
fun getPusherViewModel(liveContext: LiveContext): LiveStateController = LiveComponentHelper.liveState(liveContext)

fun getLifecycleOwner(liveContext: LiveContext): LifecycleOwner = LiveComponentHelper.lifecycleOwner(liveContext)
