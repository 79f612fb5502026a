/*
 * Abstract checkable FrameLayout tab: subclasses supply the badge, icon and title views, while
 * getTabView returns the tab itself to meet TabProvider.
 */
package com.valvoza.manager.ui.choosecourse.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TabView extends FrameLayout implements Checkable, TabProvider {
    public TabView(Context context) {
        super(context);
    }

    @Override
    public TabView getTabView() {
        return this;
    }

    public abstract q.rorbin.badgeview.QBadgeView getBadgeView();

    @Deprecated
    public abstract ImageView getIconView();

    public abstract TextView getTitleView();
}
