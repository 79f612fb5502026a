package com.valvoza.teacher.ui.galmenix.pusher;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.tmain.TeacherMainActivity;
import org.junit.Test;

/** A paused portrait live starts again when its host goes back in, and ends with 结束直播. */
public class PusherRoomResumeTest extends ServerTest {
    private static boolean shows(Screen screen, String id) {
        View view = screen.find(id);
        return view != null && view.isShown();
    }

    /** Starts the live in the open room: its broadcasting controls (营销 among them) show. */
    private static void start(Screen screen) {
        screen.click("btn_start_publishing");
        for (int i = 0; i < 240 && !shows(screen, "sprites_panel"); i++) screen.waitFor(250);
        assertTrue(screen.text(), shows(screen, "sprites_panel") && screen.find("营销") != null);
    }

    /** The exit dialog: back, then its choice once shown (结束直播 counts down before it can be tapped). */
    private static void exit(Screen screen, String choice) {
        screen.back();
        for (int i = 0; i < 240 && !(shows(screen, choice) && (choice.equals("pauseLayout")
                || "结束直播".contentEquals(((TextView) screen.find("timerTv")).getText()))); i++) {
            screen.waitFor(250);
        }
        screen.click(choice);
        for (int i = 0; i < 240 && screen.find("popup_confirm") == null && !(screen.top() instanceof TeacherMainActivity); i++) screen.waitFor(250);
        if (screen.find("popup_confirm") != null) screen.click("popup_confirm"); // the room asks before it closes
        for (int i = 0; i < 240 && !(screen.top() instanceof TeacherMainActivity); i++) screen.waitFor(250);
        assertTrue(screen.text(), screen.top() instanceof TeacherMainActivity);
    }

    @Test
    public void aPausedPortraitLiveStartsAgainAndEnds() {
        PusherRoomTest.portraitLive("l_resume01", "竖屏直播：暂停再开");
        Screen screen = PusherRoomTest.openRoom(PusherRoomTest.signIn(), "竖屏直播：暂停再开", GalmeNixRoomPortraitActivity.class);
        start(screen);
        exit(screen, "pauseLayout");

        PusherRoomTest.openRoom(screen, "竖屏直播：暂停再开", GalmeNixRoomPortraitActivity.class);
        start(screen);
        for (int i = 0; i < 240 && "00:00:00".contentEquals(((TextView) screen.find("tvLiveTime")).getText()); i++) screen.waitFor(250);
        assertTrue(screen.text(), !"00:00:00".contentEquals(((TextView) screen.find("tvLiveTime")).getText()));
        exit(screen, "endLayout");
    }
}
