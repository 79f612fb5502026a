/*
 * A LinearLayout that serves as the scrolling part under a CalendarLayout and answers whether that
 * content is at its top. It reports top when the RecyclerView tagged "listView" has a vertical
 * scroll offset of 0, or when the MultiStateView with id multiStateView is in a non-zero state.
 */
package com.valvoza.student.ui.learning.center.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.valvoza.base.ui.widget.MultiStateView;
import com.valvoza.student.ui.learning.center.R;

/**
 * @description: 日历RecyclerView容器
 */
public class CalendarNestLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    public RecyclerView recyclerView;
    public MultiStateView multiStateView;
    public CalendarNestLayout(Context context) {
        super(context);
    }

    public CalendarNestLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A non-zero view state counts as top even when the list is scrolled.
     */
    @Override
    public boolean isScrollToTop() {
        return isListAtTop() || hasViewState();
    }

    /**
     * The list is found by tag and cached. Until it is found, the result is false.
     */
    private boolean isListAtTop() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewWithTag("listView");
        }
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0;
    }

    /**
     * The same lazy lookup and non-zero state test as in CalendarLayoutWrapperView.
     */
    private boolean hasViewState() {
        if (multiStateView == null) {
            multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        }
        return multiStateView != null && multiStateView.getViewState() != 0;
    }
}
