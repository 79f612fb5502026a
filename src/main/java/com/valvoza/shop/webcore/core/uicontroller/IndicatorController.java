/*
 * Drives a progress indicator's visibility, reset and value, plus a single progress entry point.
 */
package com.valvoza.shop.webcore.core.uicontroller;

/**
 * @function 进度条控制器
 */

public interface IndicatorController {

    IBaseIndicatorView getIndicator();

    void hide();

    void progress(int newProgress);

    void reset();

    void setProgress(int newProgress);

    void show();
}
