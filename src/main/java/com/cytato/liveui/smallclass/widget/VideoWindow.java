/*
 * A frame that, once attached, sizes itself as a 16:9 tile one sixth as wide as the longer screen
 * side, records that size and carries a user id.
 */
package com.cytato.liveui.smallclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cytato.commonutils.Utils;

import androidx.annotation.NonNull;

public class VideoWindow extends FrameLayout {

    public int standardWidth;
    public int standardHeight;
    public boolean shouldSetSize = true;
    public String userId = "";

    public VideoWindow(@NonNull Context context) {
        this(context, null);
    }

    public VideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Deferred until the view is attached, when a parent has given it layout params to resize.
        post(this::setSize);
    }

    private void setSize() {
        WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        // 获取屏幕的宽和高
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // Taking the longer side gives the same tile in portrait and landscape.
        screenWidth = screenWidth < screenHeight ? screenHeight : screenWidth;
        int margin = Utils.dp2px(getContext(), 1);
        // Example: with a 1920px long side and 1dp = 3px, the width is (1920 - 3) / 6 = 319 and
        // the height is 319 * 9 / 16 = 179, both rounded down.
        int standard = (screenWidth - margin) / 6;
        int height = standard * 9 / 16;
        // The standard size is recorded even when resizing is off; setShouldSetSize only matters
        // if called before this posted step runs.
        if (shouldSetSize) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.width = standard;
                lp.height = height;
                setLayoutParams(lp);
            }
        }
        standardWidth = standard;
        standardHeight = height;
    }

    public int getStandardWidth() {
        return standardWidth;
    }

    public int getStatndardHeight() {
        return standardHeight;
    }

    public String getUserId() {
        return userId;
    }

    public void setShouldSetSize(boolean shouldSetSize) {
        this.shouldSetSize = shouldSetSize;
    }

    public void setUserId(String pid) {
        userId = pid;
    }
}
