/*
 * Turns raw orientation-sensor events into coarse screen-orientation changes for subclasses. Each
 * event with a non-negative angle re-reads the default display's rotation and maps it to one of
 * the four constants. onChanged is called only when that value differs from lastOrientation, which
 * is then updated. lastOrientation starts as portrait, so a first reading of landscape is reported
 * as a portrait-to-landscape change.
 */
package com.cytato.livestream.utils;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * @Description 屏幕方向监听器
 */
public abstract class ScreenOrientationListener extends OrientationEventListener {

    //竖屏
    public static final int ORIENTATION_PORTRAIT = 0;
    //横屏（向左旋转）
    public static final int ORIENTATION_LANDSCAPE = 1;
    //竖屏（反向）
    public static final int ORIENTATION_PORTRAIT_REVERSE = 2;
    //横屏（向右旋转）
    public static final int ORIENTATION_LANDSCAPE_REVERSE = 3;

    public Context mContext;
    public int lastOrientation = ORIENTATION_PORTRAIT;

    public ScreenOrientationListener(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 获取默认的屏幕方向
     *
     * @return 当前屏幕方向
     */
    public int getDefaultOrientation() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The sensor angle itself is not used for the mapping; only the display's current rotation
        // is compared.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90) {
            return ORIENTATION_LANDSCAPE;
        } else if (rotation == Surface.ROTATION_180) {
            return ORIENTATION_PORTRAIT_REVERSE;
        } else if (rotation == Surface.ROTATION_270) {
            return ORIENTATION_LANDSCAPE_REVERSE;
        }
        // ROTATION_0, or any value not matched above, counts as portrait.
        return ORIENTATION_PORTRAIT;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation < 0 ) {
            return;  //手机平放时拿到的角度是 -1
        }

        int defaultOrientation = getDefaultOrientation();
        if ( defaultOrientation != lastOrientation) {
            //方向发生了变化，才触发回调
            onChanged(lastOrientation, defaultOrientation);
            // Updated only after the callback, so during onChanged this field still holds the
            // previous orientation.
            lastOrientation = defaultOrientation;
        }
    }

    public abstract void onChanged(int lastOrientation, int currentOrientation);
}
