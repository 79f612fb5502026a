package com.valvoza.base.arch.view

import android.view.View
import app.lifecycle.observe.LifecycleObserverMarker
import kotlinx.android.extensions.LayoutContainer

abstract class XEContentView(protected val contentView: View) : LifecycleObserverMarker, LayoutContainer {
    override val containerView: View?
        get() = contentView
}
