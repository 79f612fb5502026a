package com.valvoza.app.sdk.statistics.usage

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.trackViewPage

/**
 * Reports a page view with the role each time the page comes to the front.
 */
class XEPageTracker(owner: LifecycleOwner, private val role: String) : DefaultLifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        trackViewPage("role" to role)
    }
}
