/*
 * Base fragment for binding-based screens that returns the binding root wrapped by wrapStateView
 * from onCreateView and calls initData from onViewCreated. Because bus registration outlives the
 * view, event handlers can run while no binding exists. Each IStateChangeView and IEventBusHost
 * method forwards to DefaultImpls or EventBusHelper with this fragment as host. Lifecycle and
 * visibility callbacks also report to the analytics auto-track helper after calling super.
 */
package com.valvoza.base.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewbinding.ViewBinding;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valvoza.base.ui.impl.IStateChangeView;
import com.valvoza.base.ui.widget.MultiStateView;

import shared.common.core.eventbus.message.EventMessage;
import shared.common.core.eventbus.host.IEventBusHost;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base fragment that keeps its binding from onCreateView to onDestroyView and its event-bus
 * registration from onActivityCreated to onDestroy, and returns the binding root wrapped in a
 * state view.
 */
public abstract class BaseBindingFragment<T extends ViewBinding> extends Fragment implements IStateChangeView, IEventBusHost {

    /**
     * Created on first getCachedView and emptied by clearViewCache, which onDestroyView calls, so
     * cached views do not outlive their hierarchy.
     */
    public HashMap _$_findViewCache;

    public T mBinding;

    @NotNull
    public T getMBinding() {
        T binding = mBinding;
        // Non-null from onCreateView until onDestroyView and throws NullPointerException outside
        // that span.
        if (binding == null) {
            throw new NullPointerException();
        }
        return binding;
    }

    /**
     * 获取Presenter
     */
    @NotNull
    public final <T extends ViewModel> T getPresenter(@NotNull Class<T> modelClass) {
        // ViewModelProviders.of(this) scopes the model to this fragment, so it is not the instance
        // the host activity would get for the same class.
        T presenter = ViewModelProviders.of(this).get(modelClass);
        return presenter;
    }

    @Override
    public boolean isRegisterEventBus() {
        return IEventBusHost.EventBusHelper.isRegisterEventBus(this);
    }

    @Override
    public boolean isRegisterStateView() {
        return IStateChangeView.DefaultImpls.isRegisterStateView(this);
    }

    @Override
    public boolean isStateViewDefaultLoading() {
        return IStateChangeView.DefaultImpls.isStateViewDefaultLoading(this);
    }

    @Override
    public void onStateViewRetryListener() {
        IStateChangeView.DefaultImpls.onStateViewRetryListener(this);
    }

    @Override
    @Nullable
    public <T> MultiStateView getStateView(T owner) {
        return IStateChangeView.DefaultImpls.getStateView(this, owner);
    }

    @Override
    @Nullable
    public MultiStateView getStateView() {
        // Uses this fragment itself as the owner.
        return IStateChangeView.DefaultImpls.getStateView(this, this);
    }

    @Override
    public void stateViewContent() {
        IStateChangeView.DefaultImpls.stateViewContent(this);
    }

    @Override
    @Nullable
    public View stateViewEmpty(int resEmptyIconId, int resEmptyTextId, int resRetryButton,
                               @NotNull Function0<Unit> clickViewCallback, @NotNull Function0<Unit> clickViewCallback2) {
        return IStateChangeView.DefaultImpls.stateViewEmpty(this, resEmptyIconId, resEmptyTextId, resRetryButton, clickViewCallback, clickViewCallback2);
    }

    @Override
    public void stateViewEmpty() {
        IStateChangeView.DefaultImpls.stateViewEmpty(this);
    }

    @Override
    public void stateViewEmpty(int resEmptyIconId, @NotNull CharSequence content) {
        IStateChangeView.DefaultImpls.stateViewEmpty(this, resEmptyIconId, content);
    }

    @Override
    public void stateViewError(@NotNull Object error, @NotNull CharSequence content) {
        IStateChangeView.DefaultImpls.stateViewError(this, error, content);
    }

    @Override
    public void stateViewLoading() {
        IStateChangeView.DefaultImpls.stateViewLoading(this);
    }

    @Override
    public <T> void stateViewSetup(T owner) {
        IStateChangeView.DefaultImpls.stateViewSetup(this, owner);
    }

    @Override
    public void stateViewShowMessage(@NotNull String content) {
        IStateChangeView.DefaultImpls.stateViewShowMessage(this, content);
    }

    @Override
    @NotNull
    public View wrapStateView(@NotNull View view) {
        return IStateChangeView.DefaultImpls.wrapStateView(this, view);
    }

    @Override
    public void registerEventBus(@NotNull Object subscriber) {
        IEventBusHost.EventBusHelper.registerEventBus(this, subscriber);
    }

    @Override
    public void unregisterEventBus(@NotNull Object subscriber) {
        IEventBusHost.EventBusHelper.unregisterEventBus(this, subscriber);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEvent(@Nullable EventMessage<T> eventMessage) {
        // Delivered on the main thread for each non-sticky EventMessage; the binding may be null
        // here if the view was destroyed while the fragment is still registered.
        IEventBusHost.EventBusHelper.onEvent(this, eventMessage);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public <T> void onEventSticky(@Nullable EventMessage<T> eventMessage) {
        // Receives the latest sticky EventMessage when registration happens in onActivityCreated,
        // by which point the view and binding already exist.
        IEventBusHost.EventBusHelper.onEventSticky(this, eventMessage);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes after onCreateView and onViewCreated, so initData has already run and
        // non-sticky events posted during it do not reach this fragment.
        IEventBusHost.EventBusHelper.registerEventBus(this, this);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // inflateBinding must assign mBinding before getMBinding on the next line reads it.
        mBinding = ViewbindingExtKt.inflateBinding(this, inflater);
        // 用状态视图包裹绑定的根视图
        return wrapStateView(getMBinding().getRoot());
    }

    public void clearViewCache() {
        // Does nothing when no lookup has created the map yet.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View findViewById = (View) this._$_findViewCache.get(id);
        // A stored null counts as a miss, so an id not found is searched again on each call.
        if (findViewById != null) {
            return findViewById;
        }
        View view = getView();
        // Before onCreateView returns or after onDestroyView there is no root view; null is
        // returned and nothing is cached.
        if (view == null) {
            return null;
        }
        // getView() is the wrapped view returned by onCreateView, so the search starts above the
        // binding root.
        View findViewById2 = view.findViewById(id);
        this._$_findViewCache.put(id, findViewById2);
        return findViewById2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache before dropping the binding keeps getCachedView from returning views
        // of the destroyed hierarchy when the view is created again.
        clearViewCache();
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registration in onActivityCreated; the fragment stays subscribed until here,
        // even across view destruction.
        IEventBusHost.EventBusHelper.unregisterEventBus(this, this);
    }

    /**
     * Hook for subclasses, run from onViewCreated once the wrapped view exists; the base does
     * nothing.
     */
    public void initData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before the analytics helper records the view creation.
        initData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // As in onResume and setUserVisibleHint below, super runs first and the change is then
        // reported to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
