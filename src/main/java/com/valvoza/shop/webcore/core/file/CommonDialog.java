/*
 * Shows a given view as a dialog in the given theme, placed in its window by gravity.
 */
package com.valvoza.shop.webcore.core.file;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * CommonBuilder 建出的对话框
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context, int style, View content, int gravity) {
        super(context, style);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height, so the window takes the full
            // width and its content's height.
            window.setLayout(-1, -2);
        }
    }
}
