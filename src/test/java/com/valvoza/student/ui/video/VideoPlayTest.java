/*
 * Opens the video page through the video API against the stub server and checks line choice, line
 * failover, progress reporting and a free course opened from the shop page. Before each test the
 * process-wide line cache for c_demo02 is cleared. signIn then sets the default shop and enters
 * the student role, and open starts the page for a resource id and returns it. The server gives
 * c_demo02 two lines and c_demo01 none, and progress is read back from the server's subscription
 * records.
 */
package com.valvoza.student.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.valvoza.app.sdk.core.service.CloudManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.core.ui.media.PlayListItem;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.video.api.VideoApi;
import com.valvoza.student.ui.video.api.model.ResourceInfo;
import org.junit.Before;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import stubserver.StubServer;

/** The video page opened through CC video-ui (what the course links call) plays the course's line from the server. */
public class VideoPlayTest extends ServerTest {
    @Before
    public void forgetCachedLines() {
        CloudManager.INSTANCE.removeCloudInfos("c_demo02");  // the line cache is process-wide; a closed page clears it
    }

    private static Screen signIn() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        return Screen.signIn("13800000001").click("stuLayout").waitFor(1500);
    }

    /**
     * Waits 1.5 s, then fails with the screen text unless the video page is on top.
     */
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
        // Both lines of the course are cached, and the first one, under media/video, is the one
        // played.
        assertEquals(2, CloudManager.INSTANCE.getCloudInfoList("c_demo02").size());
        assertEquals(System.getProperty("valvoza.server") + "media/video/c_demo02.m3u8", page.videoPlayerController.getCurrentUrl());
    }

    @Test
    public void aWatchedVideoReportsItsProgressToTheLearningRecord() {
        Screen screen = signIn();
        VideoPlayActivity page = open(screen, "c_demo02");  // the seed's subscription has it at 30 %
        // Waits up to 30 s, 150 polls of 200 ms, for the end layer, meaning the video has played
        // through.
        for (int i = 0; i < 150 && page.findViewById(R.id.end_layer).getVisibility() != View.VISIBLE; i++) screen.waitFor(200);
        // The loop below reads this same object again and again, so it depends on the server
        // updating the record in place.
        JsonObject sub = StubServer.records("subscriptions").stream().filter(s -> s.get("resource_id").getAsString().equals("c_demo02")).findFirst().get();
        for (int i = 0; i < 50 && sub.get("learn_progress").getAsInt() <= 30; i++) screen.waitFor(200);
        // Starting from the seed's 30, a watch to the end must report at least 90.
        assertTrue(sub.toString(), sub.get("learn_progress").getAsInt() >= 90);
    }

    @Test
    public void aFailedLineGoesToTheNextAndNoneLeftShowsTheEnd() {
        Screen screen = signIn();
        VideoPlayActivity page = open(screen, "c_demo02");
        // The first failure moves playback to the second line, under media/b/video; the second
        // failure leaves no line, so the end layer and 暂无可播放线路 show.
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

    @Test
    public void aFreeVideoFromTheShopPageShowsItsTitleAndDirectory() {
        // The course is added to the server's records before sign-in, so the shop pages fetched
        // afterwards include it.
        JsonObject free = new JsonObject();  // the shop's free video course
        free.addProperty("app_id", "app_demo01");
        free.addProperty("resource_id", "c_free_video");
        free.addProperty("resource_type", 3);
        free.addProperty("title", "免费视频体验课");
        free.addProperty("price", 0);
        free.addProperty("state", 0);
        StubServer.records("courses").add(0, free);  // first in the list, on screen
        Screen screen = signIn();
        screen.click("shopHeader").waitFor(1500);
        screen.click("免费好课").waitFor(1500);
        screen.click("免费视频体验课").waitFor(1000);
        screen.click("shopmain_free_claim").waitFor(1500);  // claimed, the row opens the course by id alone
        screen.click("免费视频体验课").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
        VideoPlayActivity page = (VideoPlayActivity) screen.top();
        assertEquals("免费视频体验课", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
        // Opening the directory fills rv_play_list; this single course gives exactly one item,
        // titled as the course.
        screen.click("play_list_title").waitFor(500);
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.rv_play_list)).getAdapter();
        assertEquals(1, list.getItems().size());
        assertEquals("免费视频体验课", ((PlayListItem) list.getItems().get(0)).getTitle());
    }
}
