/*
 * Gives a TabView a badge that fills the tab as an overlay child and reuses one the tab already
 * holds. obtain looks through the tab's children for an existing TabBadgeView and creates and adds
 * one only when none is found. It then points the inherited target field at that tab.
 * screenFromWindow later moves the badge between the activity root and that target, detaching it
 * from its current parent first.
 */
package com.valvoza.manager.ui.choosecourse.verticaltablayout.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import q.rorbin.badgeview.QBadgeView;

public class TabBadgeView extends QBadgeView {
    /**
     * The constructor is private, so outside this class a badge is only had through obtain.
     */
    private TabBadgeView(Context context) {
        super(context);
    }

    @Override
    protected void screenFromWindow(boolean screen) {
        // A view can have only one parent and addView throws IllegalStateException on a view that
        // still has one, so the badge is detached before it is added to either container.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (screen) {
            // When screen is true the badge covers the whole activity root instead of the tab.
            mActivityRoot.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Only a TabView target gets the badge as a full-size overlay child; any other target goes
            // to bindTarget instead.
            if (mTargetView instanceof TabView) {
                ((TabView) mTargetView).addView(this, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                bindTarget(mTargetView);
            }
        }
    }

    public static TabBadgeView obtain(TabView tabView) {
        TabBadgeView tabBadgeView = null;
        // Takes the first TabBadgeView child in index order; any later ones are left alone.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View view = tabView.getChildAt(i);
            if (null != view && view instanceof TabBadgeView) {
                tabBadgeView = (TabBadgeView) view;
                break;
            }
        }
        // Creating a badge only when none matched keeps repeated calls on one tab from stacking
        // badges, since the second call finds the badge the first call added.
        if (null == tabBadgeView) {
            tabBadgeView = new TabBadgeView(tabView.getContext());
            tabView.addView(tabBadgeView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // mTargetView is reassigned on every call, so a reused badge always points at the tab passed here.
        tabBadgeView.mTargetView = tabView;
        return tabBadgeView;
    }
}
