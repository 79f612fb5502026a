/*
 * Signs in a student, hands a live link to the course-detail URL helper, and checks that it opens
 * the live details page and then, on entering, the live room web page. The openDetails helper
 * holds the shared setup and asserts that the details page is on top before returning the screen.
 */
package com.valvoza.student.ui.slive.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.webcore.core.webview.CustomX5WebView;
import com.valvoza.student.ui.slive.R;
import com.valvoza.student.ui.slive.liveroom.SLiveRoomWebActivity;
import com.valvoza.student.ui.web.utils.CourseDetailWebUtils;
import org.junit.Test;

/** A live link in a course page opens the live details page; entering opens the live room's web page. */
public class SLiveDetailsTest extends ServerTest {
    private static Screen openDetails(String aliveId) {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        // The given id is appended as the last path segment of the alive link.
        CourseDetailWebUtils.INSTANCE.judgeLoadUrl("https://app_demo01.coursehub.example/alive/" + aliveId);
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof SLiveDetailsActivity);
        return screen;
    }

    @Test
    public void enteringTheLiveOpensItsRoomPage() {
        Screen screen = openDetails("l_demo01");
        screen.click("btnEnterLiveRoom").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof SLiveRoomWebActivity);
        // The room page gets its target through the launchUrl extra, which has a different host
        // from the link given to the helper.
        assertEquals("https://app_demo01.h5.example/alive/l_demo01", screen.top().getIntent().getStringExtra("launchUrl"));
        // the shop's H5 sign-in answered: the room's web view loads the live's page
        ViewGroup web = screen.top().findViewById(R.id.webLayout);
        // webLayout must hold exactly one child, a web view, and that web view must have loaded
        // the launch URL.
        assertTrue(screen.text(), web.getChildCount() == 1 && web.getChildAt(0) instanceof CustomX5WebView);
        assertEquals("https://app_demo01.h5.example/alive/l_demo01", ((CustomX5WebView) web.getChildAt(0)).getUrl());
    }
}
