/*
 * Extends the calendar library's CalendarLayout so that, while a MultiStateView inside it shows a
 * non-zero state, the content view moves with the calendar's expand and shrink and the fraction of
 * that move goes to a listener. It reads the parent's private mContentView and
 * mContentViewTranslateY through reflection. expand and shrink animate the content's translationY
 * to 0 or to -mContentViewTranslateY over the given duration. Each animation frame and each drag
 * move computes translationY divided by mContentViewTranslateY and reports its absolute value.
 */
package com.valvoza.teacher.ui.torvotra.ui.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.haibin.calendarview.CalendarLayout;
import com.valvoza.base.ui.widget.MultiStateView;
import com.valvoza.teacher.ui.torvotra.R;

import androidx.annotation.Nullable;

/**
 * 状态view显示时，日历展开/收起需要手动同步内容view的位移，并回调滚动百分比
 */
public class CalendarLayoutWrapperView extends CalendarLayout {
    /**
     * Found lazily by id on first need when left null; it can also be assigned directly.
     */
    public MultiStateView multiStateView;
    /**
     * Receives values from 0 at translationY 0 up to 1 at a translationY of
     * -mContentViewTranslateY.
     */
    public ScrollPercentListener scrollPercentListener;

    public CalendarLayoutWrapperView(Context context) {
        this(context, null);
    }

    public CalendarLayoutWrapperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static bridge the anonymous animator listeners use to reach the private applyTranslation.
     */
    public static void dispatchTranslation(CalendarLayoutWrapperView self, ViewGroup mContentView, Integer mContentViewTranslateY) {
        self.applyTranslation(mContentView, mContentViewTranslateY);
    }

    private void applyTranslation(ViewGroup mContentView, Integer mContentViewTranslateY) {
        // Nothing is reported until a listener is set.
        if (mContentView != null && scrollPercentListener != null) {
            // E.g. translationY -150 with mContentViewTranslateY 300 gives -0.5, reported as 0.5;
            // a zero divisor gives NaN or infinity as float math.
            float precent = mContentView.getTranslationY() * 1f / mContentViewTranslateY;
            scrollPercentListener.onScrollPercent(Math.abs(precent));
        }
    }

    private boolean isStateViewShown() {
        if (multiStateView == null) {
            multiStateView = findViewById(R.id.multiStateView);
        }

        // Any state other than 0 counts as shown, and the result is false when no view with that
        // id exists.
        return multiStateView != null && multiStateView.getViewState() != 0;
    }

    public void syncContentTranslation() {
        // The private fields are read by name at runtime, so a renamed field in the library breaks
        // this when it runs, not when it compiles.
        ViewGroup mContentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
        Integer mContentViewTranslateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();

        applyTranslation(mContentView, mContentViewTranslateY);
    }

    @Override
    public boolean expand(int duration) {
        // The library's own expand runs first; the content animation below then runs alongside it
        // with the same duration.
        boolean expand = super.expand(duration);

        if (isStateViewShown()) {
            final ViewGroup mContentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
            final Integer mContentViewTranslateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();

            // Animates from wherever the content currently sits back to 0, the expanded position.
            ObjectAnimator mContentViewTranslateAnim = ObjectAnimator.ofFloat(mContentView, "translationY", new float[]{mContentView.getTranslationY(), 0});
            mContentViewTranslateAnim.setDuration((long) duration);
            mContentViewTranslateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    CalendarLayoutWrapperView.dispatchTranslation(CalendarLayoutWrapperView.this, mContentView, mContentViewTranslateY);
                }
            });
            mContentViewTranslateAnim.start();
        }

        return expand;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library handles the drag first, so the translation read afterwards reflects this
        // move.
        boolean result = super.onTouchEvent(event);

        // 滑动时手动同步内容view的滚动百分比
        if (isStateViewShown()) {
            // Only move events sync; down and up leave the last reported percent as it was.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                syncContentTranslation();
            }
        }

        return result;
    }

    public void setIScrollPercent(ScrollPercentListener listener) {
        this.scrollPercentListener = listener;
    }

    @Override
    public boolean shrink(int duration) {
        boolean shrink = super.shrink(duration);
        if (isStateViewShown()) {
            final ViewGroup mContentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
            final Integer mContentViewTranslateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();

            // The target is -mContentViewTranslateY, the fully shrunk offset, which the listener
            // sees as 1.
            ObjectAnimator mContentViewTranslateAnim1 = ObjectAnimator.ofFloat(mContentView, "translationY", new float[]{mContentView.getTranslationY(), (float) (-mContentViewTranslateY)});
            mContentViewTranslateAnim1.setDuration((long) duration);
            mContentViewTranslateAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    CalendarLayoutWrapperView.dispatchTranslation(CalendarLayoutWrapperView.this, mContentView, mContentViewTranslateY);
                }
            });
            mContentViewTranslateAnim1.start();
        }
        return shrink;
    }

    public interface ScrollPercentListener {
        void onScrollPercent(float percent);
    }

}
