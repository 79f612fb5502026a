/*
 * Hosts a group ranking web page in a FrameLayout. The child WebView is looked up after
 * construction, and loadPage builds a query URL from the lesson id and token and loads it into
 * that WebView.
 */
package com.cytato.liveui.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.cytato.livecore.URL;
import com.cytato.liveui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 小班课小组排行榜
 */
public class SmallClassGroupRankPage extends FrameLayout {

    public WebView webView;

    public SmallClassGroupRankPage(@NonNull Context context) {
        this(context, null);
    }

    public SmallClassGroupRankPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallClassGroupRankPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The lookup is posted because children declared in XML are added after this constructor
        // returns. webView stays null until the posted lookup runs, so loadPage depends on it
        // having run.
        post(() -> webView = (WebView) findViewById(R.id.group_rank_webview));
    }

    public void loadPage(String lessonId, String token) {
        // Does nothing if either value is empty. For example, lessonId "42" and token "t1" load
        // URL.GROUP_RANK + "?lessonId=42&token=t1&deviceName=mobile".
        if (!TextUtils.isEmpty(lessonId) && !TextUtils.isEmpty(token)) {
            String url = URL.GROUP_RANK + "?lessonId=" + lessonId +
                    "&token=" + token
                    + "&deviceName=mobile";
            SensorsDataAutoTrackHelper.loadUrl(webView, url);
        }
    }
}
