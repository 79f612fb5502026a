// Stands in for CalendarView's CalendarLayout (com.haibin:calendarview): a vertical container of the calendar
// and the content below it; expand/shrink move the content (mContentView) by mContentViewTranslateY and tell the
// calendar's view-change listener (expanded: the month view).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    /** The content below the calendar; it says when it is scrolled to its top. */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    protected ViewGroup mContentView;
    protected int mContentViewTranslateY;
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarScrollView) mContentView = (ViewGroup) getChildAt(i);
        }
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        return expand(240);
    }

    public boolean expand(int duration) {
        expanded = true;
        if (mContentView != null) mContentView.setTranslationY(0);
        viewChanged();
        return true;
    }

    public boolean shrink() {
        return shrink(240);
    }

    public boolean shrink(int duration) {
        expanded = false;
        viewChanged();
        return true;
    }

    private void viewChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView && ((CalendarView) getChildAt(i)).viewListener != null) {
                ((CalendarView) getChildAt(i)).viewListener.onViewChange(expanded);
            }
        }
    }
}
