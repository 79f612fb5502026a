/*
 * Extends the calendar library's CalendarLayout to report, as a fraction, how far the content area
 * below the calendar has slid to a ScrollPercentListener. The private superclass fields
 * mContentView and mContentViewTranslateY are read by reflection each time they are needed. When
 * the descendant MultiStateView shows a non-zero state, expand and shrink also run their own
 * translationY animation on the content view and report the percent on every frame. Touch moves in
 * that state report the percent after the superclass has handled them.
 */
package com.valvoza.student.ui.bigclass.ui.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.haibin.calendarview.CalendarLayout;
import com.valvoza.base.ui.widget.MultiStateView;
import com.valvoza.student.ui.bigclass.R;

import androidx.annotation.Nullable;

public class CalendarLayoutWrapperView extends CalendarLayout {
    public ScrollPercentListener scrollPercentListener;
    public MultiStateView multiStateView;

    public CalendarLayoutWrapperView(Context context) {
        super(context, null);
    }

    public static void updateScrollPercent(CalendarLayoutWrapperView that, ViewGroup contentView, Integer contentViewTranslateY) {
        that.dispatchScrollPercent(contentView, contentViewTranslateY);
    }

    public CalendarLayoutWrapperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The percent is the absolute ratio of the content's translationY to the full travel: -150
     * over 300 gives 0.5, 0 gives 0 and -300 gives 1. Nothing is sent when the content view or the
     * listener is null, and a zero travel yields an infinite or NaN value because the division is
     * done in float.
     */
    private void dispatchScrollPercent(ViewGroup contentView, Integer contentViewTranslateY) {
        if (contentView != null && scrollPercentListener != null) {
            float y = contentView.getTranslationY();
            float percent = y * 1.0f / contentViewTranslateY;
            scrollPercentListener.onScrollPercent(Math.abs(percent));
        }
    }

    /**
     * 根据内容区域当前的位移，通知滚动百分比
     */
    public void refreshScrollPercent() {
        ViewGroup contentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
        Integer contentViewTranslateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();
        dispatchScrollPercent(contentView, contentViewTranslateY);
    }

    /**
     * The lookup is cached after the first hit; when no MultiStateView is found it is retried on
     * each call and the result is false.
     */
    private boolean isStateViewActive() {
        if (multiStateView == null) {
            multiStateView = (MultiStateView) this.findViewById(R.id.multiStateView);
        }
        return multiStateView != null && multiStateView.getViewState() != 0;
    }

    @Override
    public boolean expand(int animDuration) {
        boolean res = super.expand(animDuration);
        // Runs after the superclass expand, sliding the content from its current offset back to 0
        // over the same duration.
        if (isStateViewActive()) {
            ViewGroup contentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
            Integer contentViewTranslateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();
            float start = contentView.getTranslationY();
            float end = 0f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "translationY", start, end);
            objectAnimator.setDuration(animDuration);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateScrollPercent(CalendarLayoutWrapperView.this, contentView, contentViewTranslateY);
                }
            });
            objectAnimator.start();
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the move first, so the percent is read from the already updated
        // translation.
        boolean b = super.onTouchEvent(event);
        // 状态视图显示时，手势滑动过程中手动通知滚动百分比
        if (isStateViewActive()) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                refreshScrollPercent();
            }
        }
        return b;
    }

    /**
     * Replaces any earlier listener; passing null stops all dispatch.
     */
    public void setIScrollPercent(ScrollPercentListener listener) {
        this.scrollPercentListener = listener;
    }

    @Override
    public boolean shrink(int animDuration) {
        boolean res = super.shrink(animDuration);
        if (isStateViewActive()) {
            ViewGroup contentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
            Integer contentViewTranslateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();
            float start = contentView.getTranslationY();
            // The content ends one full travel up, where the reported percent reaches 1.
            float end = -contentViewTranslateY;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "translationY", start, end);
            objectAnimator.setDuration(animDuration);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateScrollPercent(CalendarLayoutWrapperView.this, contentView, contentViewTranslateY);
                }
            });
            objectAnimator.start();
        }
        return res;
    }

    public interface ScrollPercentListener {
        void onScrollPercent(float scrollPercent);
    }

}
