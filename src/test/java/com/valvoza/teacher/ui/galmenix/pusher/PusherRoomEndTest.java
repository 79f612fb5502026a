package com.valvoza.teacher.ui.galmenix.pusher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.R;
import com.valvoza.teacher.ui.tmain.TeacherMainActivity;
import org.junit.Test;

/** The host ends a portrait live (in a JVM of its own: the exit dialog shows once per process, over the top page). */
public class PusherRoomEndTest extends ServerTest {
    /** 结束直播: the Live tab reloads, and the live is no longer among the unfinished ones. */
    @Test
    public void anEndedPortraitLiveLeavesTheUnfinishedList() {
        PusherRoomTest.portraitLive("l_end01", "竖屏直播：今晚结束");
        Screen screen = PusherRoomTest.openRoom(PusherRoomTest.signIn(), "竖屏直播：今晚结束", GalmeNixRoomPortraitActivity.class);
        Activity room = screen.top();
        screen.click("btn_start_publishing");
        for (int i = 0; i < 40 && !shows(room, R.id.sprites_panel); i++) screen.waitFor(250);
        screen.back();
        // the exit dialog's 结束直播 counts down before it can be tapped
        for (int i = 0; i < 40 && (screen.find("timerTv") == null || !"结束直播".contentEquals(((TextView) screen.find("timerTv")).getText())); i++) screen.waitFor(250);
        screen.click("endLayout").waitFor(1500);
        if (screen.find("popup_confirm") != null) screen.click("popup_confirm").waitFor(1500); // the room asks before it closes
        assertTrue(screen.text(), screen.top() instanceof TeacherMainActivity);
        View row = screen.find("竖屏直播：今晚结束");
        assertTrue("not among the unfinished: " + screen.text(), row == null || !row.getGlobalVisibleRect(new Rect()));
    }

    private static boolean shows(Activity room, int id) {
        View view = room.findViewById(id);
        return view != null && view.isShown();
    }
}
