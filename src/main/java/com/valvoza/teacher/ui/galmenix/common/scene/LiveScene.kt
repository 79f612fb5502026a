/*
 * A base component that finds the room's activity through the ActivityHolder component on every
 * access. context, lifecycleOwner and the function forms all return that activity or the live
 * context.
 */
package com.valvoza.teacher.ui.galmenix.common.scene

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.ActivityHolder

/**
 * A room component bound to the room's activity (registered in the LiveContext as ActivityHolder).
 */
abstract class LiveScene : BaseLiveComponent() {
    val activity: FragmentActivity get() = liveContext.requireComponent(ActivityHolder::class).activity
    val context: Context get() = activity
    val lifecycleOwner: LifecycleOwner get() = activity

    fun liveContext(): LiveContext = liveContext

    fun requireLiveContext(): LiveContext = liveContext

    fun lifecycleOwner(): LifecycleOwner = activity

    fun requireActivity(): FragmentActivity = activity

    /**
     * Enter and exit hooks that do nothing by default, for subclasses to override.
     */
    open fun onEnter(liveContext: LiveContext) {}

    open fun onExit(liveContext: LiveContext) {}
}
