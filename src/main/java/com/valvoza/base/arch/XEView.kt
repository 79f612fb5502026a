/*
 * Base view that exposes its root view and observes a lifecycle.
 */
package com.valvoza.base.arch

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.android.extensions.LayoutContainer

abstract class XEView<P : XEPresenter>(protected val contentView: View)
    : LayoutContainer, DefaultLifecycleObserver {

    override val containerView: View?
        get() = contentView

    /**
     * Set by LifecycleOwner.bind.
     */
    var presenter: P? = null
}
