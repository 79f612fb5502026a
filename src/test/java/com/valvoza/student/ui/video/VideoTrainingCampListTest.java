/*
 * Opens a training camp video with a two-video list, switches the list into directory mode, then
 * picks a video to leave it. Each step is checked through the toast, the controller's mode and, at
 * the end, the current resource id.
 */
package com.valvoza.student.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.video.api.VideoApi;
import com.valvoza.student.ui.video.api.model.ResourceInfo;
import com.valvoza.student.ui.video.api.model.VideoData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A training camp's video list (a pro-list jump) switches between its videos and its course directory; a picked video leaves the directory. */
public class VideoTrainingCampListTest extends ServerTest {
    /**
     * Only the id and title are set; the test finds entries by title and checks the switch by id.
     */
    private static VideoData video(String id, String title) {
        VideoData v = new VideoData();
        v.setVideoId(id);
        v.setTitle(title);
        return v;
    }

    /**
     * Polls the recorded toasts for up to 5 s; on failure the message shows the latest toast text.
     */
    private static void waitForToast(Screen screen, String text) {
        for (int i = 0; i < 50 && !ShadowToast.showedToast(text); i++) screen.waitFor(100);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    @Test
    public void theModeSwitchEntersTheDirectoryAndAPickedVideoLeavesIt() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1500);
        List<VideoData> videos = new ArrayList<>();
        videos.add(video("c_demo02", "第一节 基础"));
        videos.add(video("c_demo08", "第二节 进阶"));
        // Unlike the plain openings in the other video tests, this call passes c_demo07, two 25s,
        // the two-video list and a true flag, which give the page its training camp list.
        VideoApi.INSTANCE.open(new ResourceInfo(false, "app_demo01", null, null, "c_demo02", null, "c_demo07", 25, null, null,
                0, 25, videos, null, false, null, "desc", false, false, true, ""));
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
        VideoPlayActivity page = (VideoPlayActivity) screen.top();

        screen.click("action_play_list").waitFor(500);
        screen.click("仅播放课程视频").waitFor(500);
        waitForToast(screen, "按课程目录学习");
        assertTrue(page.videoPlayerController.isDirectoryMode());
        assertNotNull(screen.text(), screen.find("按课程目录学习"));

        // Clears the recorded toasts, so only a toast shown after this point can satisfy the next
        // wait.
        ShadowToast.reset();
        screen.click("第二节 进阶").waitFor(500);
        waitForToast(screen, "仅播放课程视频");
        assertFalse(page.videoPlayerController.isDirectoryMode());
        // Picking 第二节 进阶 plays c_demo08 and leaves directory mode.
        assertEquals("c_demo08", page.videoPlayerController.getCurrentResourceId());
    }
}
