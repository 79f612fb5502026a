/*
 * Base fragment whose view is the inflated binding root wrapped in a state view; the binding lives
 * from onCreateView to onDestroyView. Event bus registration starts in onActivityCreated and ends
 * in onDestroy.
 */
package com.valvoza.base.ui.base.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.valvoza.base.arch.inflateBinding
import app.common.framework.core.bus.EventBusOwner
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.MultiStateView

abstract class BaseBindingFragment<T : ViewBinding> : Fragment(),
    IStateChangeView, EventBusOwner {

    private var _binding: T? = null

    /**
     * Throws when read before onCreateView or after onDestroyView.
     */
    open val mBinding: T
        get() = _binding!!

    override fun getStateView(): MultiStateView? = getStateView(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEventBus(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflateBinding(inflater)
        // The returned view is the wrapper, so onViewCreated receives it rather than
        // mBinding.root.
        return wrapStateView(mBinding.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because a fragment can outlive its view, for example on the back stack.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the loading state before initData runs when the state view is set to start that
        // way.
        if (isStateViewDefaultLoading()) stateViewLoading()
        initData()
    }

    open fun initData() {

    }

    protected fun <T : ViewModel> getPresenter(modelClass: Class<T>): T {
        // Scoped to this fragment, not its activity, so the instance is shared only across calls
        // on this fragment.
        return ViewModelProviders.of(this).get(modelClass)
    }
}
