/*
 * dpToPixel scales by the system resources' density without rounding; getScreenWidth returns the
 * context's display width in pixels.
 */
package com.cytato.commonutils.display;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
