/*
 * A ScrollView whose only child is a vertical LinearLayout of text tabs built from a TabAdapter.
 * setTabSelected is the one path for selection: it checks the tab at that position, unchecks the
 * others, records the position and notifies the listeners, calling onTabReselected when the
 * position is already selected. setupWithViewPager links both ways: a page change selects its tab,
 * and a tab selection sets the pager's page. Each side compares positions first, so the two
 * callbacks do not keep triggering each other. Tabs must be built by setTabAdapter before any
 * position can be selected.
 */
package com.valvoza.manager.ui.choosecourse.verticaltablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.valvoza.manager.ui.choosecourse.verticaltablayout.adapter.TabAdapter;
import com.valvoza.manager.ui.choosecourse.verticaltablayout.widget.TabProvider;
import com.valvoza.manager.ui.choosecourse.verticaltablayout.widget.TabView;
import java.util.ArrayList;
import java.util.List;
import q.rorbin.badgeview.QBadgeView;

/** A vertical column of tabs; one is selected at a time and, once set up, follows and drives a ViewPager2. */
public class VerticalTabLayout extends ScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    /**
     * Tabs are the strip's children in position order, and getTabAt relies on that order.
     */
    private final LinearLayout strip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * Starts at -1, so the first selection of any position, 0 included, counts as a new selection
     * rather than a reselection.
     */
    private int selected = -1;
    private ViewPager2 pager;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.VERTICAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        strip.removeAllViews();
        // Resetting the position makes the setTabSelected(0) below report onTabSelected for the
        // new tabs, not onTabReselected.
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextTab tab = new TextTab(getContext(), adapter.getTab(i));
            // Vertical centring is always kept. An adapter gravity of 0 means centre horizontally,
            // and any other value is combined as given.
            tab.title.setGravity(Gravity.CENTER_VERTICAL | (adapter.getGravity(i) == 0 ? Gravity.CENTER_HORIZONTAL : adapter.getGravity(i)));
            // Only positive resource ids are applied. A value of 0 or less keeps the default
            // background.
            if (adapter.getBackground(i) > 0) tab.setBackgroundResource(adapter.getBackground(i));
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            // Each tab fills the width and is 52dp tall.
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(52)));
        }
        // Selects the first tab and notifies the listeners. With zero tabs, getTabAt returns null
        // and nothing happens.
        setTabSelected(0);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Tab taps turn [viewPager]'s pages ([smoothScroll] animates the turn); paging selects the tab. */
    public void setupWithViewPager(ViewPager2 viewPager, boolean smoothScroll) {
        // Stored for the tab listener below, which reads the field each time a tab is selected.
        pager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // When a tab tap turned the page, that tab is already selected, so it is not
                // selected or notified again.
                if (position != selected) setTabSelected(position);
            }
        });
        listeners.add(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Skipped when the pager already shows this page, for example when a page change
                // selected the tab. This keeps the page change and the tab selection from calling
                // each other again.
                if (pager.getCurrentItem() != position) pager.setCurrentItem(position, smoothScroll);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
    }

    public TabView getTabAt(int position) {
        // Returns null for a position outside the strip, as getChildAt does.
        return (TabView) strip.getChildAt(position);
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        // An out-of-range position is ignored: the selection stays as it was and no listener is
        // called.
        if (tab == null) return;
        // Selecting the current tab again still reapplies the checked states, but listeners get
        // onTabReselected.
        boolean reselected = position == selected;
        for (int i = 0; i < strip.getChildCount(); i++) getTabAt(i).setChecked(i == position);
        selected = position;
        // Iterates over a copy, so a listener may add listeners while it is being notified without
        // breaking the loop.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) listener.onTabReselected(tab, position);
            else listener.onTabSelected(tab, position);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density. For example, 52dp at density 2.0 gives
        // 104 pixels, truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A tab showing its title, coloured by whether it is checked. */
    private static class TextTab extends TabView {
        private final TextView title;
        private boolean checked;

        TextTab(Context context, TabProvider.Tab tab) {
            super(context);
            title = new TextView(context);
            title.setText(tab.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.titleSize);
            // The title uses colorSelected while its selected state is set and colorNormal
            // otherwise. The empty state set matches every state, so it must stay last.
            title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{tab.colorSelected, tab.colorNormal}));
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public QBadgeView getBadgeView() {
            // These tabs have no badge or icon view, so callers get null.
            return null;
        }

        @Override
        public ImageView getIconView() {
            return null;
        }

        @Override
        public TextView getTitleView() {
            return title;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // The color list follows the selected state of the tab and its title. The checked
            // field is only what isChecked reports.
            setSelected(checked);
            title.setSelected(checked);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
