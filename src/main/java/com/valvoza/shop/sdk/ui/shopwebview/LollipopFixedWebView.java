/*
 * Builds a WebView that swaps its context on API 21 and 22 and stops over-scroll setup from
 * throwing out of the view. Every constructor passes its context through getFixedContext before
 * the superclass sees it.
 */
package com.valvoza.shop.sdk.ui.shopwebview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 维修 API 21, 22 WebView
 */
public class LollipopFixedWebView extends WebView{

    /**
     * On API 21 and 22, returns a new context built from an empty Configuration. On any other
     * level, the given context comes back unchanged.
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            //维修api 21 22
            return context.createConfigurationContext(new Configuration());
        return context;
    }

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable is printed and dropped, so the mode is left as it was and the caller goes
        // on. View's own constructor also calls this method.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e){
            e.printStackTrace();
        }

    }
}
