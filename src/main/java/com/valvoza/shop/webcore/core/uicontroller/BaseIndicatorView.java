/*
 * Gives progress indicators a FrameLayout base whose show, hide, reset and setProgress do nothing,
 * so subclasses override only the ones they need.
 */
package com.valvoza.shop.webcore.core.uicontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 基础的进度条实现(重写 show() hide() setProgress() 用于实现对应逻辑)
 */

public abstract class BaseIndicatorView extends FrameLayout implements IBaseIndicatorView {

    /**
     * The three constructors only forward to FrameLayout, so subclasses can be built in code or
     * inflated from XML.
     */
    public BaseIndicatorView(@NonNull Context context) {
        super(context);
    }

    public BaseIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {

    }

    @Override
    public void reset() {

    }

    /**
     * Ignores the value here; each subclass decides how to display it.
     */
    @Override
    public void setProgress(int newProgress) {

    }

    @Override
    public void show() {

    }
}
