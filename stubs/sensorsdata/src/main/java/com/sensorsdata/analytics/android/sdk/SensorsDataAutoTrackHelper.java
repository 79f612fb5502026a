// Stand-in for SensorsData's SensorsDataAutoTrackHelper (the full SDK is not served by Maven Central): the hooks that
// the SDK's build plugin leaves after clicks, dialogs and page loads (the caller has done the work itself) only feed
// its tracking, which does not run here.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

import java.util.Map;

public class SensorsDataAutoTrackHelper {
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

    public static void trackDialog(DialogInterface dialog, int which) {
    }
}
