/*
 * Keeps the first context given; getDegrees always gives 0 and the stored direction listener is
 * never called.
 */
package com.garrora.mediasdk;

import android.content.Context;

/** Stands in for the TAL media SDK's app holder: the context and the screen direction (no sensor here). */
public class APP {
    private static APP instance;
    private final Context context;
    private TALOrientationEventListener.ScreenDirectionChangedListener directionListener;

    private APP(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void createInstance(Context context) {
        if (instance == null) {
            instance = new APP(context);
        }
    }

    public static APP getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    public void reset() {
        directionListener = null;
    }

    public void setScreenDirectionListener(TALOrientationEventListener.ScreenDirectionChangedListener listener) {
        directionListener = listener;
    }

    public int getOrientation() {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public int getDegrees() {
        return 0;
    }
}
