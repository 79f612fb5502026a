/*
 * Provides null checks that throw NullPointerException (with the message when one is given) or
 * return the object, plus dp-to-pixel conversion and display metrics read from the context's
 * resources.
 */
package com.cytato.commonutils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDiaplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
