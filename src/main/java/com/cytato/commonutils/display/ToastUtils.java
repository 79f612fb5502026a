/*
 * Keeps at most one short toast on screen: each show cancels the toast held in sToast before
 * making a new one with the application context.
 */
package com.cytato.commonutils.display;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast sToast;

    public static void show(Context context, String text) {
        // A null context shows nothing and leaves the current toast in place.
        if (context == null) {
            return;
        }
        dismiss();
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void dismiss() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
