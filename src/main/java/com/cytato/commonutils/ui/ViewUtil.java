/*
 * Sets a view's visibility only if the view is not null: showView makes it visible, hideView makes
 * it invisible while it keeps its space, and goneView removes it from layout.
 */
package com.cytato.commonutils.ui;

import android.view.View;

public class ViewUtil {

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
