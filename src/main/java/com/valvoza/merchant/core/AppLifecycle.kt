/*
 * Counts the activities that are currently started, to tell when the app comes to the foreground.
 * The object registers itself with the Application in init. It runs every onAppStart block when
 * the count goes from 0 to 1, and every onActivityStart block on each start. It also keeps a weak
 * reference to the activity passed to bind.
 */
package com.valvoza.merchant.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.context.AppContext

/** The app's foreground events: the app coming to the foreground (first started activity) and every activity start. */
object AppLifecycle : Application.ActivityLifecycleCallbacks {
    private val appStart = mutableListOf<() -> Unit>()
    private val activityStart = mutableListOf<() -> Unit>()
    /**
     * Android starts the next activity before it stops the previous one, so moving between two
     * screens goes 1 → 2 → 1, never reaches 0, and does not fire appStart again.
     */
    private var started = 0

    /**
     * Registration happens the first time the object is used, and it needs AppContext.context to
     * be the Application.
     */
    init {
        (AppContext.context as Application).registerActivityLifecycleCallbacks(this)
    }

    fun onAppStart(block: () -> Unit) = appStart.add(block)

    fun onActivityStart(block: () -> Unit) = activityStart.add(block)

    /** The main screen, while it lives. */
    var mainActivity: java.lang.ref.WeakReference<Activity>? = null
        private set

    fun bind(activity: Activity) {
        mainActivity = java.lang.ref.WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment tests the old count, so only the change from 0 to 1 runs the
        // app-start blocks.
        if (started++ == 0) appStart.forEach { it() }
        activityStart.forEach { it() }
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
