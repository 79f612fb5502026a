/*
 * Keeps one global-layout listener at a time in static fields: setListener first removes the
 * previous listener, then watches the decor view, and removeListener detaches it. The first layout
 * records the visible height as the baseline; after that, a drop or rise of more than 200 px is
 * reported as show or hide and becomes the new baseline.
 */
package com.cytato.commonutils.softkeyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells when the soft keyboard shows or hides, from the visible height of the activity's root view. */
public class SoftKeyBoardListener {
    private static View sRoot;
    private static ViewTreeObserver.OnGlobalLayoutListener sLayoutListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        removeListener();
        View root = activity.getWindow().getDecorView();
        // A one-slot array, so the lambda can update the baseline.
        int[] visibleHeight = {0};
        sLayoutListener = () -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            if (visibleHeight[0] == 0) {
                visibleHeight[0] = height;
            } else if (visibleHeight[0] - height > 200) {
                listener.keyBoardShow(visibleHeight[0] - height);
                visibleHeight[0] = height;
            } else if (height - visibleHeight[0] > 200) {
                listener.keyBoardHide(height - visibleHeight[0]);
                visibleHeight[0] = height;
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(sLayoutListener);
        sRoot = root;
    }

    public static void removeListener() {
        if (sRoot != null) {
            sRoot.getViewTreeObserver().removeOnGlobalLayoutListener(sLayoutListener);
        }
        sRoot = null;
        sLayoutListener = null;
    }
}
