/*
 * Wires ClassTitleBar's fields and click handlers to views found under a source view. Each
 * required view is looked up by id and cast to the field's type, and the lookup fails with an
 * exception naming the field if the view is absent or of the wrong type. The back, setting and
 * refresh views get debounced click listeners that call the bar's handlers, and these three views
 * are kept so unbind can detach them. unbind clears every field and listener and can succeed only
 * once.
 */
package com.cytato.liveui.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassTitleBar_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind. Its null state marks the bindings as cleared.
     */
    public ClassTitleBar target;

    /**
     * The three clickable views, held only so unbind can remove their listeners.
     */
    public View view2131427809;
    public View view2131427812;
    public View view2131427811;

    @UiThread
    public ClassTitleBar_ViewBinding(ClassTitleBar target) {
        // The bar itself serves as the root for every view lookup.
        this(target, target);
    }

    @UiThread
    public ClassTitleBar_ViewBinding(final ClassTitleBar target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView are split here, unlike the plain fields, because the found
        // view is also needed for the click listener.
        view = Utils.findRequiredView(source, R.id.title_iv_back, "field 'ivBack' and method 'onBackClick'");
        target.ivBack = Utils.castView(view, R.id.title_iv_back, "field 'ivBack'", ImageView.class);
        view2131427809 = view;
        // The debouncing listener filters rapid repeated clicks before calling doClick, which
        // forwards to the bar's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_class_title_name, "field 'tvClassTitle'", TextView.class);
        target.layoutTime = Utils.findRequiredViewAsType(source, R.id.title_layout_timer, "field 'layoutTime'", LinearLayout.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.title_tv_timer, "field 'tvTimer'", Chronometer.class);
        target.ivNetwork = Utils.findRequiredViewAsType(source, R.id.title_iv_network, "field 'ivNetwork'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.title_iv_setting, "field 'ivSetting' and method 'onSettingClick'");
        target.ivSetting = Utils.castView(view, R.id.title_iv_setting, "field 'ivSetting'", ImageView.class);
        view2131427812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_iv_refresh, "field 'ivRefresh' and method 'onRefreshClick'");
        target.ivRefresh = Utils.castView(view, R.id.title_iv_refresh, "field 'ivRefresh'", ImageView.class);
        view2131427811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassTitleBar target = this.target;
        // A second unbind throws IllegalStateException instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that any later call hits the check above.
        this.target = null;

        target.ivBack = null;
        target.tvClassTitle = null;
        target.layoutTime = null;
        target.tvTimer = null;
        target.ivNetwork = null;
        target.ivSetting = null;
        target.ivRefresh = null;

        // Detaching the listeners drops the references their anonymous classes hold to the bar.
        view2131427809.setOnClickListener(null);
        view2131427809 = null;
        view2131427812.setOnClickListener(null);
        view2131427812 = null;
        view2131427811.setOnClickListener(null);
        view2131427811 = null;
    }
}
