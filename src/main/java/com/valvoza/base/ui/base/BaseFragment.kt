package com.valvoza.base.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import app.common.framework.core.bus.EventBusOwner
import app.ext2.Event
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.base.ui.widget.MultiStateView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Unlike the activity, a layout is required here. getLayoutId is inflated every time, so it must
 * return a real layout resource.
 */
abstract class BaseFragment : Fragment(), IStateChangeView,
        EventBusOwner {
    protected abstract fun getLayoutId(): Int
    override fun isRegisterEventBus(): Boolean {
        return super<EventBusOwner>.isRegisterEventBus()
    }

    /**
     * Registration and data loading wait until here, so initData runs after onCreateView and
     * initView have finished.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEventBus(this)
        doInitData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself. That
        // view is the state wrapper, not this inflated root.
        val inflate = inflater.inflate(getLayoutId(), container, false)
        initView(inflate)
        return wrapStateView(inflate)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    override fun getStateView(): MultiStateView? {
        return getStateView(this)
    }

    /**
     * EventBus finds handlers by the Subscribe annotation, so these overrides carry it and
     * delegate. Events arrive on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun <T> onEventSticky(event: Event<T>) {
        super<EventBusOwner>.onEventSticky(event)
    }

    protected open fun initView(root: View) {

    }

    /**
     * 初始化数据
     */
    protected open fun doInitData() {
        initData()
    }

    protected open fun initData() {

    }

    protected fun <T : ViewModel> getPresenter(modelClass: Class<T>): T {
        return ViewModelProviders.of(this).get(modelClass)
    }



    open fun clearViewCache() {}
}
