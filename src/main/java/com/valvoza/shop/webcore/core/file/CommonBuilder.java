/*
 * Builds a CommonDialog from a layout: view inflates it at once, while setText, hideView and
 * addViewOnclick are only queued and run in call order inside build. The queued steps look up
 * their ids in the inflated view at build time, so view must be called before build, though it may
 * follow them.
 */
package com.valvoza.shop.webcore.core.file;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框构建：布局、位置、文字、隐藏与点击
 */
public class CommonBuilder {
    private final Context context;
    private int style;
    private int gravity = Gravity.CENTER;
    private View view;
    private final List<Runnable> steps = new ArrayList<>();

    public CommonBuilder(Context context) {
        this.context = context;
    }

    public CommonBuilder style(int style) {
        this.style = style;
        return this;
    }

    public CommonBuilder view(int layoutId) {
        // Inflated with no root, so the layout's own root layout params are not applied.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public CommonBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public CommonBuilder setText(int id, CharSequence text) {
        // The id must name a TextView in the layout; a missing id or another view type throws when
        // build runs.
        steps.add(() -> ((TextView) view.findViewById(id)).setText(text));
        return this;
    }

    public CommonBuilder hideView(int id) {
        steps.add(() -> view.findViewById(id).setVisibility(View.GONE));
        return this;
    }

    public CommonBuilder addViewOnclick(int id, View.OnClickListener listener) {
        steps.add(() -> view.findViewById(id).setOnClickListener(listener));
        return this;
    }

    public CommonDialog build() {
        for (Runnable step : steps) step.run();
        return new CommonDialog(context, style, view, gravity);
    }
}
