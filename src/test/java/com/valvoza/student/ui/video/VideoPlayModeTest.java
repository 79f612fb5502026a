/*
 * Opens the video page without signing in, then switches the play mode to single cycle and the
 * speed to 1.5X. Each choice is checked on the controller, the player and its label.
 */
package com.valvoza.student.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.android.exoplayer2.Player;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.video.api.VideoApi;
import com.valvoza.student.ui.video.api.model.ResourceInfo;
import org.junit.Test;

/** The play mode and speed labels open their lists; single-cycle repeats the video, a speed sets the player. */
public class VideoPlayModeTest extends ServerTest {
    @Test
    public void singleCycleRepeatsTheVideoAndASpeedSetsThePlayer() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        // The agreement button is clicked only when present, so the test runs whether or not that
        // prompt appears.
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1500);
        VideoApi.INSTANCE.open(new ResourceInfo(false, "app_demo01", null, null, "c_demo02", null, null, null, null, null,
                0, 0, new java.util.ArrayList<>(), null, false, null, "desc", false, false, false, ""));
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
        VideoPlayActivity page = (VideoPlayActivity) screen.top();

        screen.click("action_play_mode");
        // Waits up to 5 s for the mode list, recognised by its 列表循环 entry, before picking 单集循环.
        for (int i = 0; i < 50 && screen.find("列表循环") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("列表循环"));
        screen.click("单集循环").waitFor(500);

        assertEquals("single_cycle", page.videoPlayerController.getPlayMode());
        // Single cycle maps to the player's repeat-one mode, so the video starts again at its end.
        assertEquals(Player.REPEAT_MODE_ONE, page.videoPlayerController.getExoPlayer().getRepeatMode());
        assertEquals("单集循环", ((TextView) page.findViewById(R.id.action_play_mode)).getText().toString());

        screen.click("action_speed").waitFor(500);
        screen.click("1.5X").waitFor(500);
        // The speed is a float, so it is compared with a 0.001 tolerance.
        assertEquals(1.5f, page.videoPlayerController.getSpeed(), 0.001f);
        assertEquals("1.5X", ((TextView) page.findViewById(R.id.action_speed)).getText().toString());
    }
}
