/*
 * Drives the WebViewJavascriptBridge exchange by hand against the web view of the merchant college
 * page. collegePage stores a business account and shop, opens the college tab and fires
 * onPageFinished on the page's client. pageCalls then replays the bridge script's two-step queue
 * exchange through that client. Most tests read the last URL loaded into the web view, where the
 * native reply to a callback id arrives as a javascript: call. Tests that wait on background work
 * poll that URL for their callback id, and others answer activity results or permission requests
 * through Robolectric shadows.
 */
package com.valvoza.shop.webcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.account.UserInfoStore;
import com.valvoza.manager.ui.merchant.college.MerchantCollegeActivity;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import com.valvoza.shop.webcore.jssdk.scan.CaptureActivity;
import java.net.URLEncoder;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

/** A page in the web container calls the app through the JS bridge and gets the answer back. */
public class WebBridgeTest extends ServerTest {

    /** The merchant's study tab opens the college page, whose web container has loaded its page. */
    static WebView collegePage(Screen[] opened) {
        // Token, business role and shop are stored before Screen.launch, so the launched app
        // starts with them and the 学习 click can reach the college page.
        UserInfo user = new UserInfo();
        user.setToken("token_demo01");
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);
        // The method returns the web view, so the Screen goes back to the caller through
        // opened[0].
        Screen screen = opened[0] = Screen.launch();
        // The agreement button is clicked only when it is present, so the helper works whether or
        // not that dialog appears.
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(300).click("学习");
        assertTrue(screen.text(), screen.top() instanceof MerchantCollegeActivity);
        ViewGroup container = screen.top().findViewById(com.valvoza.manager.ui.merchant.R.id.web_container);
        // The container's first child is the CustomX5WebView wrapper; getView gives the Android
        // WebView that Robolectric shadows, which is what pageCalls and the tests inspect.
        WebView page = (WebView) ((CustomX5WebView) container.getChildAt(0)).getView();
        // Robolectric runs no page, so the page-finished callback is fired by hand on the client
        // the page registered; the URL is only what that client is told.
        client(page).onPageFinished(page, "https://h5.mallpages.example/college");
        return page;
    }

    /**
     * Bridge traffic enters through the WebViewClient registered on the web view, read back here
     * from its shadow.
     */
    private static WebViewClient client(WebView page) {
        return shadowOf(page).getWebViewClient();
    }

    /** What the bridge script does for WebViewJavascriptBridge.callHandler: signal, then hand over the queue. */
    static String pageCalls(WebView page, String handler, String data, String callbackId) throws Exception {
        ShadowWebView shadow = shadowOf(page);
        // Step one: the queue-message URL must be intercepted (true), and the native side reacts
        // by loading a javascript: call that asks the page for its queue.
        assertTrue(client(page).shouldOverrideUrlLoading(page, "wvjbscheme://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadow.getLastLoadedUrl());
        // Step two builds the one-message queue the page would return; data is JSON-quoted as a
        // string, so "{}" arrives as the string {} and not as an object.
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":" + org.json.JSONObject.quote(data)
                + ",\"callbackId\":\"" + callbackId + "\"}]";
        // The queue is URL-encoded into the return/_fetchQueue URL, which must also be
        // intercepted.
        assertTrue(client(page).shouldOverrideUrlLoading(page, "wvjbscheme://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")));
        // Returns the bridge's last load: the reply for a handler that answers at once, otherwise
        // still the _fetchQueue call, which is why some callers poll.
        return shadow.getLastLoadedUrl();
    }

    @Test
    public void pageAsksForSystemInfoAndGetsTheAnswer() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        assertTrue("the bridge script was injected", shadowOf(page).getLastLoadedUrl().contains("_handleMessageFromNative"));

        // getSystemInfo answers at once, so the value returned by pageCalls is already the reply.
        String answer = pageCalls(page, "getSystemInfo", "{}", "cb_1_1");

        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        // The reply links back to the request by carrying the callback id as its responseId.
        assertTrue(answer, answer.contains("responseId") && answer.contains("cb_1_1"));
        assertTrue(answer, answer.contains("brand") && answer.contains("model"));
    }

    @Test
    public void closeWindowClosesThePage() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        Activity college = screen[0].top();

        String answer = pageCalls(page, "closeWindow", "{}", "cb_2_1");

        assertTrue(answer, answer.contains("cb_2_1"));
        // closeWindow finishing the college activity shows up as isFinishing, after the reply for
        // cb_2_1 has been loaded.
        assertTrue(college.isFinishing());
    }

    @Test
    public void scanQrCodeOpensTheScannerAndAnswersWithItsResult() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        Activity college = screen[0].top();
        // Permissions are granted first so the handler goes straight to starting the scanner
        // instead of waiting on a permission request.
        shadowOf(college.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pageCalls(page, "scanQRCode", "{\"scanType\":[\"qrCode\"]}", "cb_3_1");
        // The scanner is started for a result, so the test takes that intent and hands back a
        // result carrying SCAN_RESULT.
        Intent scan = shadowOf(college).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(college).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SHOP-COUPON-0042"));
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_3_1") && answer.contains("SHOP-COUPON-0042"));
    }

    @Test
    public void refusingTheCameraStillAnswersTheScanRequest() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);

        pageCalls(page, "scanQRCode", "{\"scanType\":[\"qrCode\"]}", "cb_7_1");
        // Nothing was granted here, so a permission request is pending; refusing it must still
        // produce a reply for cb_7_1.
        screen[0].answerPermissions(false);

        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_7_1"));
    }

    @Test
    public void anImageTheServerDoesNotHaveIsNotHandedOverAsDownloaded() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);

        // The address points at a file the stub server does not have, so the reply should carry
        // 404 and no localId.
        pageCalls(page, "downloadImage", "{\"serverId\":\"" + System.getProperty(StubServer.PROPERTY) + "files/img_gone/gone.jpg\"}", "cb_8_1");
        // Polls up to 50 rounds of waitFor(100) until the reply for cb_8_1 has been loaded.
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_8_1"); i++) screen[0].waitFor(100);

        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_8_1") && answer.contains("404") && !answer.contains("localId"));
    }

    /** Saving a picture by its address is answered once it is copied: one the server does not have is answered as failed. */
    @Test
    public void aPictureThatCannotBeFetchedIsNotAnsweredAsSaved() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        shadowOf(screen[0].top().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pageCalls(page, "saveImage", "{\"imagePath\":\"" + System.getProperty(StubServer.PROPERTY) + "files/img_gone/gone.jpg\"}", "cb_10_1");
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_10_1"); i++) screen[0].waitFor(100);

        String answer = shadowOf(page).getLastLoadedUrl();
        // A reply containing ":-1" marks a failed save; the successful case below checks that it
        // is absent.
        assertTrue(answer, answer.contains("cb_10_1") && answer.contains(":-1"));
    }

    /** A picture the server has is saved by its address into the pictures' folder and answered as saved. */
    @Test
    public void aPictureSavedByItsAddressIsAnsweredOnceCopied() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        shadowOf(screen[0].top().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        pageCalls(page, "saveImage", "{\"imagePath\":\"" + System.getProperty(StubServer.PROPERTY) + "files/qrcode/c_demo_p1.png\"}", "cb_11_1");
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_11_1"); i++) screen[0].waitFor(100);

        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_11_1") && !answer.contains(":-1"));
    }

    /** Two pictures saved one after the other are both kept: the second does not overwrite the first. */
    @Test
    public void twoPicturesSavedInTurnAreBothKept() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        shadowOf(screen[0].top().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Two different data payloads are saved back to back, so the second save must use a new
        // name for the folder to hold two files.
        pageCalls(page, "saveImage", "data:image/png;base64,iVBORw0KGgo=", "cb_12_1");
        pageCalls(page, "saveImage", "data:image/png;base64,iVBORw0KGgoA", "cb_12_2");

        // Counts the entries under shopSdk/image in external storage, where the saves are expected
        // to land.
        String[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "shopSdk/image").list();
        assertEquals(java.util.Arrays.toString(saved), 2, saved.length);
    }

    @Test
    public void previewImageOpensThePreviewAtTheCurrentImage() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);

        // current is the second of the two URLs, so the preview's counter is expected to read 2/2.
        String answer = pageCalls(page, "previewImage",
                "{\"urls\":[\"https://img.example/1.png\",\"https://img.example/2.png\"],\"current\":\"https://img.example/2.png\"}", "cb_5_1");
        // The short wait lets the started preview activity come to the top before it is checked.
        screen[0].waitFor(100);

        assertTrue(answer, answer.contains("cb_5_1"));
        assertTrue(screen[0].text(), screen[0].top() instanceof com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity);
        assertEquals("2/2", ((android.widget.TextView) screen[0].top().findViewById(R.id.dt)).getText().toString());
    }

    @Test
    public void aFailedPictureUploadLeavesNoThreadWaitingForIt() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);
        Activity college = screen[0].top();
        shadowOf(college.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The snapshot taken before the call keeps threads that were already waiting from being
        // blamed on this upload.
        java.util.Set<Thread> waitingBefore = threadsAwaitingPictureUploads();

        pageCalls(page, "chooseImage", "{\"count\":1}", "cb_9_1");
        // chooseImage starts a picker for a result; the test answers it with a path under the
        // cache directory that it never creates, so that picture's upload fails.
        Intent choose = shadowOf(college).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>();
        chosen.add(new java.io.File(college.getCacheDir(), "deleted-meanwhile.jpg").getAbsolutePath());  // its upload fails
        shadowOf(college).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_9_1"); i++) screen[0].waitFor(100);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("cb_9_1"));

        java.util.Set<Thread> waiting = threadsAwaitingPictureUploads();
        // Polls up to 50 rounds of waitFor(100) until every waiting thread is one that was already
        // waiting before; removeAll then leaves only threads that are new and still waiting.
        for (int i = 0; i < 50 && !waitingBefore.containsAll(waiting); i++) {
            screen[0].waitFor(100);
            waiting = threadsAwaitingPictureUploads();
        }
        waiting.removeAll(waitingBefore);
        assertTrue("still waiting for the failed upload: " + waiting, waiting.isEmpty());
    }

    /**
     * Scans the stacks of all live threads. A thread counts when one frame is CountDownLatch.await
     * and some frame's class name starts with ChooseImageHandler's name, which also matches its
     * nested classes. The two matches may sit in different frames.
     */
    private static java.util.Set<Thread> threadsAwaitingPictureUploads() {
        java.util.Set<Thread> waiting = new java.util.HashSet<>();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean awaits = false, forPictures = false;
            for (StackTraceElement frame : thread.getValue()) {
                awaits |= frame.getClassName().equals(java.util.concurrent.CountDownLatch.class.getName()) && frame.getMethodName().equals("await");
                forPictures |= frame.getClassName().startsWith(com.valvoza.shop.webcore.jssdk.image.handler.ChooseImageHandler.class.getName());
            }
            if (awaits && forPictures) waiting.add(thread.getKey());
        }
        return waiting;
    }

    @Test
    public void anUnknownHandlerGetsNoAnswer() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = collegePage(screen);

        String last = pageCalls(page, "noSuchHandler", "{}", "cb_4_1");

        // An unknown handler loads nothing after the queue request, so the last URL is still the
        // _fetchQueue call.
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", last);
    }
}
