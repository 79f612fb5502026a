/*
 * A CalendarLayout subclass that reports how far its content is collapsed, as a fraction, to an
 * IScrollPercent listener. The base class's private content view and maximum translation are read
 * by reflection. Extra work happens only while the MultiStateView with id multiStateView is found
 * and its state is not 0. In that case, shrink and expand each start their own translationY
 * animation, and that animation reports the fraction on every frame. Touch moves report the
 * fraction after the base class has handled the drag.
 */
package com.valvoza.student.ui.learning.center.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.haibin.calendarview.CalendarLayout;
import com.valvoza.base.ui.widget.MultiStateView;
import com.valvoza.student.ui.learning.center.R;

/**
 * 高度折叠处理
 */
public class CalendarLayoutWrapperView extends CalendarLayout {

    /**
     * The listener that receives the fraction. While it is null, the fraction is still computed
     * but is not delivered.
     */
    public IScrollPercent scrollPercent;
    /**
     * Looked up lazily by hasViewState. Since it is public, it can also be assigned from outside
     * before the first lookup.
     */
    public MultiStateView multiStateView;

    public CalendarLayoutWrapperView(Context context) {
        super(context, null);
    }

    public CalendarLayoutWrapperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The base result is returned unchanged. The added animation runs over the same duration as
     * the base shrink.
     */
    @Override
    public boolean shrink(int duration) {
        boolean shrink = super.shrink(duration);
        if (hasViewState()) {
            final ViewGroup contentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
            final Integer translateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();
            // Animates from the current offset to -translateY, which is the fully collapsed
            // position. For example, with translateY 300 it ends at -300, so the reported fraction
            // reaches 1.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), -translateY);
            objectAnimator.setDuration(duration);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame recomputes the fraction from the live translationY rather than
                    // from the animated value.
                    forwardScrollPercent(CalendarLayoutWrapperView.this, contentView, translateY);
                }
            });
            objectAnimator.start();
        }
        return shrink;
    }

    @Override
    public boolean expand(int duration) {
        boolean expand = super.expand(duration);
        if (hasViewState()) {
            final ViewGroup contentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
            final Integer translateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();
            // Animates back to 0, the fully expanded position, so the reported fraction reaches 0.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), 0);
            objectAnimator.setDuration(duration);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    forwardScrollPercent(CalendarLayoutWrapperView.this, contentView, translateY);
                }
            });
            objectAnimator.start();
        }
        return expand;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the fraction computed below reflects the translation the drag just
        // applied.
        boolean result = super.onTouchEvent(event);
        if (hasViewState() && event.getAction() == MotionEvent.ACTION_MOVE) {
            refreshScrollPercent();
        }
        return result;
    }

    /**
     * Public, so that a caller can push the current fraction without waiting for a touch or an
     * animation.
     */
    public void refreshScrollPercent() {
        // 通过反射读取 CalendarLayout 的内容视图及其最大平移距离
        ViewGroup contentView = (ViewGroup) ReflectUtils.reflect(this).field("mContentView").get();
        Integer translateY = (Integer) ReflectUtils.reflect(this).field("mContentViewTranslateY").get();
        dispatchScrollPercent(contentView, translateY);
    }

    public void setIScrollPercent(IScrollPercent scrollPercent) {
        this.scrollPercent = scrollPercent;
    }

    /**
     * Used by the anonymous update listeners to reach the instance dispatch with an explicit
     * layout reference.
     */
    private static void forwardScrollPercent(CalendarLayoutWrapperView layout, ViewGroup contentView, Integer translateY) {
        layout.dispatchScrollPercent(contentView, translateY);
    }

    private void dispatchScrollPercent(ViewGroup contentView, Integer translateY) {
        // The fraction is the translation divided by the maximum offset. For example, a
        // translationY of -150 with translateY 300 gives -0.5, which is delivered as 0.5 after
        // Math.abs.
        float percent = (float) contentView.getTranslationY() * 1.0F / translateY;
        if (scrollPercent != null) {
            scrollPercent.onPercentChanged(Math.abs(percent));
        }
    }

    /**
     * The id lookup repeats on every call until it finds a view. After that, the cached view is
     * reused.
     */
    private boolean hasViewState() {
        if (multiStateView == null) {
            multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        }
        return multiStateView != null && multiStateView.getViewState() != 0;
    }

    /**
     * Callback for the collapse fraction: 0 when expanded, 1 when fully collapsed.
     */
    public interface IScrollPercent {
        void onPercentChanged(float percent);
    }

}
