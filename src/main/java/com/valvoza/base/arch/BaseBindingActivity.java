/*
 * Base activity for screens built on a view binding. onCreate registers the activity on the event
 * bus, inflates the binding through inflateBinding, sets its root as content, sets up the state
 * view and then calls initData; onDestroy unregisters and drops the binding. Each IStateChangeView
 * and IEventBusHost method forwards to DefaultImpls or EventBusHelper with this activity as host,
 * so subclasses get loading, empty, error and content states and event delivery without writing
 * them.
 */
package com.valvoza.base.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewbinding.ViewBinding;

import com.valvoza.base.ui.base.ScreenOrientationCompatActivity;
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

public abstract class BaseBindingActivity<T extends ViewBinding> extends ScreenOrientationCompatActivity implements IStateChangeView, IEventBusHost {

    /**
     * Created lazily by _$_findCachedViewById and emptied by _$_clearFindViewByIdCache; keys are
     * boxed int view ids.
     */
    public HashMap _$_findViewCache;

    public ViewBinding _binding;

    @NotNull
    public ViewBinding getMBinding() {
        ViewBinding binding = _binding;
        // Calls before onCreate has inflated the binding, or after onDestroy has cleared it, throw
        // NullPointerException rather than returning null.
        if (binding == null) {
            throw new NullPointerException();
        }
        return binding;
    }

    @NotNull
    public final <T extends ViewModel> T getPresenter(@NotNull Class<T> modelClass) {
        // The provider is scoped to this activity, so repeated calls with the same class return
        // the same instance for the activity's lifetime, across configuration changes too.
        T presenter = ViewModelProviders.of(this).get(modelClass);
        return presenter;
    }

    @Override
    public boolean isRegisterEventBus() {
        return IEventBusHost.EventBusHelper.isRegisterEventBus(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the binding is inflated, so if the helper registers, a sticky event
        // delivered during registration reaches onEventSticky while getMBinding would still throw.
        IEventBusHost.EventBusHelper.registerEventBus(this, this);

        LayoutInflater layoutInflater = getLayoutInflater();
        _binding = ViewbindingExtKt.inflateBinding(this, layoutInflater);
        setContentView(getMBinding().getRoot());
        // Ordered after setContentView and before initData, so the content view exists when the
        // state view is set up, and setup is finished before subclass initialization.
        IStateChangeView.DefaultImpls.stateViewSetup(this, this);
        initData();
    }

    /**
     * Hook for subclasses, called once at the end of onCreate when the binding and content view
     * are in place; the base does nothing.
     */
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus no longer holds this activity as a
        // subscriber.
        IEventBusHost.EventBusHelper.unregisterEventBus(this, this);
        _binding = null;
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
        return IStateChangeView.DefaultImpls.getStateView(this, this);
    }

    @Override
    public void stateViewContent() {
        IStateChangeView.DefaultImpls.stateViewContent(this);
    }

    @Override
    @Nullable
    public View stateViewEmpty(int resEmptyIconId, int resEmptyTextId,
                               int resRetryButton, @NotNull Function0<Unit> clickViewCallback, @NotNull Function0<Unit> clickViewCallback2) {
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
    public <T> void onEvent(@Nullable EventMessage<T> event) {
        IEventBusHost.EventBusHelper.onEvent(this, event);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public <T> void onEventSticky(@Nullable EventMessage<T> event) {
        // sticky = true also delivers the last sticky EventMessage at registration time, on the
        // main thread.
        IEventBusHost.EventBusHelper.onEventSticky(this, event);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        // Nothing to clear when no lookup has created the map yet.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        // A stored null counts as a miss, so an id that was not found is searched again on every
        // call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        // Whatever findViewById returns, including null, is stored under the id.
        this._$_findViewCache.put(i, findViewById);
        return findViewById;
    }
}
