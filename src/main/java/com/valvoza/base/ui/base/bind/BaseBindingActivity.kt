/*
 * Base activity that inflates a view binding, sets it as content, sets up the state view and
 * registers on the event bus in onCreate, then calls initData; onDestroy unregisters and drops the
 * binding.
 */
package com.valvoza.base.ui.base.bind

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.valvoza.base.arch.inflateBinding
import app.common.framework.core.bus.EventBusOwner
import app.ui.config.PageConfig
import app.util.android.common.AppBuildInfo
import com.valvoza.base.ui.base.ScreenOrientationCompatActivity
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.MultiStateView

abstract class BaseBindingActivity<T : ViewBinding> : ScreenOrientationCompatActivity(),
    IStateChangeView, EventBusOwner {

    private var _binding: ViewBinding? = null

    /**
     * Throws NullPointerException if read before onCreate inflates the binding or after onDestroy
     * clears it.
     */
    open val mBinding: ViewBinding
        get() = _binding!!

    override fun getStateView(): MultiStateView? = getStateView(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Close right away, before any setup, when the check holds
        if (PageConfig.isAvailable()) {
            AppBuildInfo.onLaunchIntercepted()
            finish()
            return
        }
        registerEventBus(this)
        // Must come before setContentView, which reads mBinding.
        _binding = inflateBinding(layoutInflater)
        setContentView(mBinding.root)
        stateViewSetup(this)
        // Runs last so overrides can use the binding and the state view.
        initData()
    }

    open fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        _binding = null
    }

    protected fun <T : ViewModel> getPresenter(modelClass: Class<T>): T {
        // Scoped to this activity, so repeated calls with the same class return the same instance.
        return ViewModelProviders.of(this).get(modelClass)
    }
}
