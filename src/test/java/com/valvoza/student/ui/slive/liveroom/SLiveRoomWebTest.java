/*
 * Opens the small-class live room web page directly, finds its web view, and invokes the
 * registered JS message handlers from Java, reading each handler's first reply as JSON. openRoom
 * does the sign-in and the start call, web finds the web view inside webLayout, and call drives
 * one handler. The tests check the player-state answer and closing, a failure code when data is
 * missing, and opening a second room page.
 */
package com.valvoza.student.ui.slive.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import com.valvoza.student.ui.slive.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;

/** The small-class live room's web page, opened by its own start call, answers the page's JS handlers through LiveWebBridge. */
public class SLiveRoomWebTest extends ServerTest {
    private static Screen openRoom() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        // Starts the room from the current top activity with the shop id, the room URL and the
        // title.
        SLiveRoomWebActivity.Companion.start(screen.top(), "app_demo01", "https://live.example/room/c_demo03", "直播答疑");
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof SLiveRoomWebActivity);
        return screen;
    }

    private static CustomX5WebView web(Screen screen) {
        ViewGroup layout = screen.top().findViewById(R.id.webLayout);
        // Scans the children of webLayout to find the web view. If none is a CustomX5WebView, the
        // loop ends and the error below reports the screen text.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof CustomX5WebView) return (CustomX5WebView) child;
        }
        throw new AssertionError("no web view after the H5 sign-in: " + screen.text());
    }

    private static JSONObject call(CustomX5WebView web, String handler, String data) throws Exception {
        List<String> replies = new ArrayList<>();
        // Looks up the handler by name in the web view's messageHandlers map and collects its
        // replies through a callback. An unknown name gives null, and the handler call then
        // throws.
        web.messageHandlers.get(handler).handler(data, replies::add);
        // Only the first reply is parsed. A handler that never replies makes get(0) throw.
        return new JSONObject(replies.get(0));
    }

    @Test
    public void theRoomAnswersThePlayerStateAndClosesOnRequest() throws Exception {
        Screen screen = openRoom();
        CustomX5WebView web = web(screen);
        // The state query is sent with null data.
        JSONObject state = call(web, "queryVideoPlayerState", null);
        assertEquals(0, state.getInt("code"));
        // The reply carries the value as data.state, which is expected to be 4 here.
        assertEquals(4, state.getJSONObject("data").getInt("state"));
        SLiveRoomWebActivity page = (SLiveRoomWebActivity) screen.top();
        // closePage answers code 0 and finishes the page. Finishing is checked on the instance
        // saved before the call.
        assertEquals(0, call(web, "closePage", "{}").getInt("code"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHandlerMissingItsArgumentAnswersAFailure() throws Exception {
        // An empty string counts as a missing argument, and the handler answers code -1.
        JSONObject reply = call(web(openRoom()), "showVideo", "");
        assertEquals(-1, reply.getInt("code"));
    }

    @Test
    public void openPageOpensTheGivenUrlInANewRoomPage() throws Exception {
        Screen screen = openRoom();
        SLiveRoomWebActivity first = (SLiveRoomWebActivity) screen.top();
        // openPage takes a title and a url as JSON. Its reply is not checked here, only the page
        // it opens.
        call(web(screen), "openPage", "{\"title\":\"课程\",\"url\":\"https://live.example/course\"}");
        screen.waitFor(1000);
        // A different instance on top shows that a new room page was pushed, not that the current
        // one was reused.
        assertTrue(screen.top() instanceof SLiveRoomWebActivity && screen.top() != first);
        assertEquals("https://live.example/course", screen.top().getIntent().getStringExtra("launchUrl"));
    }
}
