/*
 * Drives the red-packet web plugin through a real ValvoZaWeb WebView. The test plays the page's
 * side of the bridge by feeding the WebViewClient the URLs the bridge script would load. It then
 * checks that a closePage call shows the presenter's toast, and that the page gets a success reply
 * under its callback id.
 */
package com.valvoza.teacher.ui.galmenix.web.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import app.redpack.handler.RedpackNotifyHandler;
import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Red-packet page: the page's closePage call reaches the red-packet presenter and is answered. */
@RunWith(RobolectricTestRunner.class)
public class GalmeNixRedpackWebPluginTest {

    /** What the bridge script does for a page's callHandler: signal, then hand over the queue. */
    private static String pageCalls(WebView page, String handler, String data, String callbackId) throws Exception {
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The first URL only signals that messages are waiting; the second carries the URL-encoded
        // JSON queue in its path as the return of _fetchQueue.
        client.shouldOverrideUrlLoading(page, "wvjbscheme://__QUEUE_MESSAGE__/");
        // JSONObject.quote makes the data a JSON string value, so the handler receives
        // {"message":"ok"} as text with its inner quotes escaped.
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data)
                + ",\"callbackId\":\"" + callbackId + "\"}]";
        client.shouldOverrideUrlLoading(page, "wvjbscheme://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // The reply to the page is read back as the WebView's last loaded URL, which must hold the
        // callback id and a success flag.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void closePageTellsThePresenterThatThePacketWasSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ValvoZaWeb web = ValvoZaWeb.with(activity).setWebParent(parent, new FrameLayout.LayoutParams(-1, -1)).buildWeb();
        RedpackPresenter presenter = new RedpackPresenter("redpack", "https://h5.example/redpack");
        // The presenter is reached through a RedpackNotifyHandler, which the plugin is built on
        // before it is applied to the web.
        new GalmeNixRedpackWebPlugin(new RedpackNotifyHandler(presenter)).applyTo(web);

        WebView page = (WebView) web.getRealWebView().getView();
        // Under Robolectric the WebView loads nothing, so the page's finish is reported by hand
        // before the bridge is used.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://h5.example/redpack");
        String answer = pageCalls(page, "closePage", "{\"message\":\"ok\"}", "cb_1_1");

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("红包已发出"));
        assertTrue(answer, answer.contains("cb_1_1") && answer.contains("success"));
    }
}
