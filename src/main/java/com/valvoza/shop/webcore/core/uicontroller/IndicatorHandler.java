/*
 * Forwards indicator commands to one IBaseIndicatorView set through setIndicator, and skips each
 * call while none is set. progress maps a load percentage to show, update, hide or reset.
 */
package com.valvoza.shop.webcore.core.uicontroller;

public class IndicatorHandler implements IndicatorController {

    public IBaseIndicatorView baseIndicatorView;

    @Override
    public IBaseIndicatorView getIndicator() {
        return baseIndicatorView;
    }

    @Override
    public void hide() {
        if (baseIndicatorView != null) {
            baseIndicatorView.hide();
        }
    }

    @Override
    public void progress(int newProgress) {
        // The bands work as follows: 0 resets, 1 to 10 only shows without updating the value, and
        // 11 to 94 updates. Anything else, including negatives, updates and then hides; for
        // example, 100 calls setProgress(100) and then hide().
        if (newProgress == 0) {
            // 重置状态
            reset();
        } else if (newProgress > 0 && newProgress <= 10) {
            // 显示进度条
            show();
        } else if (newProgress > 10 && newProgress < 95) {
            // 设置进度条进度
            setProgress(newProgress);
        } else {
            // 加载完毕，隐藏进度条
            setProgress(newProgress);
            hide();

        }
    }

    @Override
    public void reset() {
        if (baseIndicatorView != null) {
            baseIndicatorView.reset();
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public IndicatorHandler setIndicator(IBaseIndicatorView indicatorView) {
        baseIndicatorView = indicatorView;
        return this;
    }

    @Override
    public void setProgress(int newProgress) {
        if (baseIndicatorView != null) {
            baseIndicatorView.setProgress(newProgress);
        }
    }

    @Override
    public void show() {
        if (baseIndicatorView != null) {
            baseIndicatorView.show();
        }
    }
}
