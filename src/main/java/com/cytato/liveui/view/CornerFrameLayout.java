/*
 * A FrameLayout whose outline is set by ViewHelper: once from XML attributes at construction, and
 * again on demand with an explicit corner radius and stroke color. The shorter constructors all
 * delegate to the four-argument one, so the attribute-based setup runs on every creation path.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆角的FrameLayout
 */
public class CornerFrameLayout extends FrameLayout {

    public CornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ViewHelper.setViewOutline(this, attrs, defStyleAttr, defStyleRes);
    }

    public void setViewOutline(int cornerRadius, int strokeColor) {
        ViewHelper.setViewOutline(this, cornerRadius, strokeColor);
    }
}
