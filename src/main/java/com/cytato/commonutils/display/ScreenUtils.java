/*
 * Returns the display width and height in pixels, read from the context's resource display
 * metrics.
 */
package com.cytato.commonutils.display;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
