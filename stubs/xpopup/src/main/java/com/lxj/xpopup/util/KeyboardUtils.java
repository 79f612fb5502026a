// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.lxj.xpopup.core.BasePopupView;

public class KeyboardUtils {
    /** Height the soft keyboard takes; no keyboard shows off a device. */
    public static int sDecorViewDelta = 0;

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        hideSoftInput(focus);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /** Reports the keyboard height (0 when closed) whenever the activity's visible frame changes. */
    public static void registerSoftInputChangedListener(Activity activity, BasePopupView popupView, OnSoftInputChangedListener listener) {
        View decor = activity.getWindow().getDecorView();
        int[] last = {0};
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            decor.getWindowVisibleDisplayFrame(frame);
            int height = Math.max(0, decor.getHeight() - frame.bottom);
            if (height != last[0] && popupView.isShow()) listener.onSoftInputChanged(last[0] = height);
        });
    }
}
