/*
 * Describes the tabs VerticalTabLayout builds, at positions 0 to getCount() minus 1. The layout
 * reads each position's tab, gravity and background; a gravity of 0 centres the tab, and a
 * background of 0 or less is skipped.
 */
package com.valvoza.manager.ui.choosecourse.verticaltablayout.adapter;

import com.valvoza.manager.ui.choosecourse.verticaltablayout.widget.TabProvider;

/** The tabs of a VerticalTabLayout, by position. */
public interface TabAdapter {
    int getCount();

    int getBackground(int position);

    TabProvider.Icon getIcon(int position);

    TabProvider.Badge getBadge(int position);

    int getGravity(int position);

    TabProvider.Tab getTab(int position);
}
