/*
 * Base bottom popup that passes lifecycle events to a PopupDelegate. The delegate is created and
 * started after the base onCreate. Configuration change, dismiss and destroy are each forwarded
 * after the matching base call. Before onCreate the delegate is null, so the safe calls skip those
 * earlier events.
 */
package com.valvoza.base.ui.xpopup

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.lxj.xpopup.core.BottomPopupView

/**
 * 底部弹窗，使用委托类处理生命周期与配置变化
 */
open class BottomPopupViewCompat(context: Context) : BottomPopupView(context) {

    private var delegate: PopupDelegate? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    override fun onCreate() {
        super.onCreate()
        // A fresh delegate is built on each onCreate and replaces any earlier one.
        delegate = PopupDelegate(this)
        delegate?.create()
    }

    override fun destroy() {
        super.destroy()
        delegate?.destroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is not forwarded to the delegate.
        newConfig?.let {
            delegate?.onConfigurationChanged(newConfig)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        delegate?.onDismiss()
    }

    fun clearViews() {
        this.viewCache.clear()
    }

    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

}
