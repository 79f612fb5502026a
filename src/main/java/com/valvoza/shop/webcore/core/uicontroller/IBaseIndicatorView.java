/*
 * Contract for a load-progress indicator: its FrameLayout layout params, visibility, reset and
 * progress value.
 */
package com.valvoza.shop.webcore.core.uicontroller;

import android.widget.FrameLayout;

public interface IBaseIndicatorView {

    /**
     * 设置进度条位置
     */
    FrameLayout.LayoutParams getIndicatorLayoutParams();

    void show();

    void hide();

    void reset();

    /**
     * 设置进度条进度
     */
    void setProgress(int newProgress);

}
