package com.valvoza.student.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.valvoza.app.sdk.core.service.CloudManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.video.api.VideoApi;
import com.valvoza.student.ui.video.api.model.ResourceInfo;
import org.junit.Before;
import org.junit.Test;

/** H1: the video page opened through CC video-ui (what the course links call) plays the course's line from the server. */
public class VideoPlayTest extends ServerTest {
    @Before
    public void forgetCachedLines() {
        CloudManager.INSTANCE.removeCloudInfos("c_demo02");  // the line cache is process-wide; a closed page clears it
    }

    private static Screen signIn() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        return Screen.signIn("13800000001").click("stuLayout").waitFor(1500);
    }

    private static VideoPlayActivity open(Screen screen, String resourceId) {
        VideoApi.INSTANCE.open(new ResourceInfo(false, "app_demo01", null, null, resourceId, null, null, null, null, null,
                0, 0, new java.util.ArrayList<>(), null, false, null, "desc", false, false, false, ""));
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
        return (VideoPlayActivity) screen.top();
    }

    @Test
    public void aVideoCoursePlaysItsFirstLine() {
        Screen screen = signIn();
        VideoPlayActivity page = open(screen, "c_demo02");
        assertEquals(2, CloudManager.INSTANCE.getCloudInfoList("c_demo02").size());
        assertEquals(System.getProperty("valvoza.server") + "media/video/c_demo02.m3u8", page.videoPlayerController.getCurrentUrl());
    }

    @Test
    public void aFailedLineGoesToTheNextAndNoneLeftShowsTheEnd() {
        Screen screen = signIn();
        VideoPlayActivity page = open(screen, "c_demo02");
        page.getVideoPresenter().lineFailed("c_demo02");
        screen.waitFor(500);
        assertEquals(System.getProperty("valvoza.server") + "media/b/video/c_demo02.m3u8", page.videoPlayerController.getCurrentUrl());
        page.getVideoPresenter().lineFailed("c_demo02");
        screen.waitFor(500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.end_layer).getVisibility());
        assertNotNull(screen.text(), screen.find("暂无可播放线路"));
    }

    @Test
    public void aResourceWithNoLineShowsTheEnd() {
        VideoPlayActivity page = open(signIn(), "c_demo01");
        assertEquals(View.VISIBLE, page.findViewById(R.id.end_layer).getVisibility());
    }
}
