/*
 * Publishes an app id through a shared companion field for as long as the given lifecycle owner
 * lives, and resets it when that owner is destroyed.
 */
package com.valvoza.merchant.core.statistics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class XiaoBigDataObserver(lifecycleOwner: LifecycleOwner, app_id: String) :
    DefaultLifecycleObserver {
    init {
        appId = app_id
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        appId = ""
    }

    companion object {
        var appId = ""
    }
}
