/*
 * Reports the display width and height in pixels, read from the display metrics of the context's
 * resources.
 */
package com.cytato.liveui.util;

import android.content.Context;

public class Screen {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
