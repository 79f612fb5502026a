/*
 * Tells CalendarLayout through isScrollToTop whether the nested content is at its top. It answers
 * true when a RecyclerView tagged "listView" has scroll offset 0, or when a MultiStateView with id
 * multiStateView shows a non-zero state. Both children are looked up lazily and cached in public
 * fields, so the layout works with either child or both.
 */
package com.valvoza.teacher.ui.torvotra.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.valvoza.base.ui.widget.MultiStateView;
import com.valvoza.teacher.ui.torvotra.R;

import androidx.annotation.Nullable;

/**
 * 日期控件需要嵌套一个layout来做状态控制
 * 此layout内部可能存在一个recyclerview，也有可能没有列表
 * 所以有两种状态控制
 */
public class CalendarNestLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {
    public RecyclerView listView;
    public MultiStateView multiStateView;

    public CalendarNestLayout(Context context) {
        this(context, null);
    }

    public CalendarNestLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 列表是否已经在顶部
    private boolean isListAtTop() {
        if (listView == null) {
            // Found by tag rather than id, so the list must carry the tag "listView".
            listView = (RecyclerView) findViewWithTag("listView");
        }

        // An offset of 0 means the list is not scrolled at all; with no list found this is false.
        return listView != null && listView.computeVerticalScrollOffset() == 0;
    }

    private boolean isMultiStateShown() {
        if (multiStateView == null) {
            multiStateView = findViewById(R.id.multiStateView);
        }

        return multiStateView != null && multiStateView.getViewState() != 0;
    }

    @Override
    public boolean isScrollToTop() {
        // With neither child present, or the list scrolled and no state view shown, this returns
        // false.
        return isListAtTop() || isMultiStateShown();
    }

}
