/*
 * Serves as the scrollable content that CalendarLayout checks. It reports itself as scrolled to
 * the top when its list has no vertical scroll offset or when its MultiStateView shows a non-zero
 * state.
 */
package com.valvoza.student.ui.bigclass.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.valvoza.base.ui.widget.MultiStateView;
import com.valvoza.student.ui.bigclass.R;

import androidx.annotation.Nullable;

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
     * The RecyclerView is found by the tag "listView" and cached; if none exists, the list never
     * counts as being at the top.
     */
    private boolean isListAtTop() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewWithTag("listView");
        }
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0;
    }

    private boolean isStateViewActive() {
        if (multiStateView == null) {
            multiStateView = (MultiStateView) this.findViewById(R.id.multiStateView);
        }
        // 状态不为 0 时返回 true，视为已滚动到顶部
        return multiStateView != null && multiStateView.getViewState() != 0;
    }

    @Override
    public boolean isScrollToTop() {
        // Either condition alone is enough.
        return isListAtTop() || isStateViewActive();
    }
}
