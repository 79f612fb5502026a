// Stand-in for SensorsData's SensorsDataAutoTrackHelper (the full SDK is not served by Maven Central): the hooks that
// the SDK's build plugin leaves after clicks, drawers, dialogs and page loads (the caller has done the work itself) only
// feed its tracking, which does not run here; loadUrl stands where the plugin took the web view's own loadUrl call, so
// it loads the url into the web view, as the library's helper does.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import java.util.Map;

public class SensorsDataAutoTrackHelper {
    public static void loadUrl(View webView, String url) {
        loadUrl2(webView, url);
        if (webView == null) {
            return;
        }
        try {
            webView.getClass().getMethod("loadUrl", String.class).invoke(webView, url);
        } catch (ReflectiveOperationException e) {
            Log.w("SensorsDataAutoTrackHelper", "loadUrl " + url, e);
        }
    }

    public static void loadUrl2(View webView, String url) {
    }

    public static void loadUrl2(View webView, String url, Map<String, String> headers) {
    }

    public static void loadData2(View webView, String data, String mimeType, String encoding) {
    }

    public static void loadDataWithBaseURL2(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    public static void postUrl2(View webView, String url, byte[] postData) {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDrawerOpened(View view) {
    }

    public static void trackDrawerClosed(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }
}
