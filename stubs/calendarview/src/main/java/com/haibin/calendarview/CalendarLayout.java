// Stands in for CalendarView's CalendarLayout (com.haibin:calendarview): a vertical container of the calendar
// and the content below it; expand/shrink move the content (mContentView) by mContentViewTranslateY and tell the
// calendar's view-change listener. Expanded, it shows the month view only when the layout's calendar_show_mode
// is both_month_week_view (0); otherwise (the default here) the week view only.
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
    private int showMode = 1;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("calendar_show_mode".equals(attrs.getAttributeName(i))) showMode = attrs.getAttributeIntValue(i, 1);
        }
    }

    boolean isMonthView() {
        return expanded && showMode == 0;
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
