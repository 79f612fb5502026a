package com.valvoza.teacher.ui.galmenix.pusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import stubserver.StubServer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import app.galmenix.plugin.context.LiveContextViewModel;
import com.tencent.trtc.TRTCCloud;
import app.galmenix.plugin.context.LiveContext;
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController;
import kotlin.jvm.JvmClassMappingKt;
import com.valvoza.app.ui.GalmeNixRoomLandscapeActivity;
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.tmain.TeacherMainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Live tab and pusher room: the teacher home's Live tab (CC teacher:portrait-live-ui → GalmeNixFragment) lists the
 * lecturer's lives from the server; a live opens its pusher room (portrait or landscape, as the live's mode says),
 * which loads the room and enters it.
 */
public class PusherRoomTest extends ServerTest {
    public static Screen signIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Screen screen = Screen.signIn("13800000002");
        if (screen.find("lectureLayout") != null) screen.click("lectureLayout").waitFor(1500);
        return screen;
    }

    /** Opens the live of that title from the Live tab and waits for its room's broadcasting scene. */
    public static Screen openRoom(Screen screen, String title, Class<? extends Activity> room) {
        screen.click(title).waitFor(500);
        if (screen.find("popup_confirm") != null) screen.click("popup_confirm");
        for (int i = 0; i < 40 && !(room.isInstance(screen.top()) && screen.find("topTeacherName") != null); i++) {
            screen.waitFor(250);
        }
        assertTrue(screen.text(), room.isInstance(screen.top()));
        return screen;
    }

    @Test
    public void theLiveTabListsTheLecturersLivesAndOpensThePusherRoom() {
        Screen screen = signIn();
        assertTrue(screen.text(), screen.top() instanceof TeacherMainActivity);
        assertTrue(screen.text(), screen.find("直播答疑：课程规划") != null);
        assertTrue(screen.text(), screen.find("竖屏直播：每周新课") != null);

        openRoom(screen, "竖屏直播：每周新课", GalmeNixRoomPortraitActivity.class);
        assertTrue(screen.text(), screen.find("演示讲师") != null);
    }

    /**
     * The lecturer starts the live in a landscape room: the start button's countdown, then the stream is published, and
     * the server's "live started" notice in the live's IM group turns the room to its broadcasting state (its sprites
     * panel shows, the quick setup panel goes).
     */
    @Test
    public void theLecturerStartsTheLiveInTheLandscapeRoom() {
        Screen screen = openRoom(signIn(), "直播答疑：课程规划", GalmeNixRoomLandscapeActivity.class);
        TRTCCloud trtc = TRTCCloud.sharedInstance(screen.top());
        assertTrue(screen.text(), screen.find("btn_start_publishing") != null);
        assertTrue(screen.text(), screen.find("sprites_panel") == null && screen.find("quick_setup_panel") != null);
        screen.click("btn_start_publishing");
        for (int i = 0; i < 40 && !trtc.isPublishing(); i++) screen.waitFor(250);
        assertTrue("publishing after the countdown", trtc.isPublishing());
        assertTrue(screen.text(), screen.find("btn_start_publishing") == null);
        for (int i = 0; i < 20 && screen.find("sprites_panel") == null; i++) screen.waitFor(250);
        assertTrue(screen.text(), screen.find("sprites_panel") != null);
        assertTrue(screen.text(), screen.find("quick_setup_panel") == null);
    }

    /** A portrait live like the seed's, first in the lecturer's list. */
    public static void portraitLive(String id, String title) {
        JsonObject live = StubServer.records("alives").stream().filter(a -> a.get("alive_id").getAsString().equals("l_demo02")).findFirst().get().deepCopy();
        live.addProperty("alive_id", id);
        live.addProperty("title", title);
        StubServer.records("alives").add(0, live);
    }

    /** The Live tab shows five lives a page; the list scrolled to its end loads the next page. */
    @Test
    public void theLiveTabLoadsTheNextPageAtTheListsEnd() {
        for (int i = 1; i <= 3; i++) portraitLive("l_page" + i, "竖屏直播：第" + i + "期");
        Screen screen = signIn();
        RecyclerView list = (RecyclerView) screen.find("liveListView");
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == 5; i++) screen.scroll("liveListView").waitFor(500);
        assertEquals("the sixth live", 6, list.getAdapter().getItemCount());
    }

    public static LiveContext context(Screen screen) {
        return new ViewModelProvider((FragmentActivity) screen.top()).get(LiveContextViewModel.class).getLiveContext();
    }

    /**
     * Opens the landscape live's room and starts the live: the broadcasting tools show. The room starts on the server's
     * notice of its host going on stage; the room of a live an earlier test of this class started does not go on stage
     * again (no join_live), so the live is put on air here.
     */
    public static Screen startedRoom() {
        Screen screen = openRoom(signIn(), "直播答疑：课程规划", GalmeNixRoomLandscapeActivity.class);
        TRTCCloud trtc = TRTCCloud.sharedInstance(screen.top());
        screen.click("btn_start_publishing");
        for (int i = 0; i < 40 && !trtc.isPublishing(); i++) screen.waitFor(250);
        context(screen).getComponent(JvmClassMappingKt.getKotlinClass(LiveStateController.class)).changeBroadcastingState(true);
        for (int i = 0; i < 20 && screen.find("sprites_panel") == null; i++) screen.waitFor(250);
        return screen;
    }

}
