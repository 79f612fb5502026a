package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

/** Stands in for Toaster's (com.hjq.toast) ToastUtils: shows the text as a platform short toast; cancel hides the last one. */
public final class ToastUtils {
    private static Toast last;

    private ToastUtils() {}

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) return;
        cancel();
        last = Toast.makeText(context(), text, Toast.LENGTH_SHORT);
        last.show();
    }

    public static void cancel() {
        if (last != null) last.cancel();
        last = null;
    }

    private static Application context() {
        return com.blankj.utilcode.util.Utils.getApp();
    }
}
