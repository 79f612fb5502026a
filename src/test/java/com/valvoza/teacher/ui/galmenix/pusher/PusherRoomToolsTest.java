package com.valvoza.teacher.ui.galmenix.pusher;

import static com.valvoza.teacher.ui.galmenix.pusher.PusherRoomTest.context;
import static com.valvoza.teacher.ui.galmenix.pusher.PusherRoomTest.startedRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.live.message3.LiveShareInfo;
import com.tencent.trtc.TRTCCloud;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pusher room's tools, in the started landscape live: the config panel's prizes, marketing, co-hosting, the room's link. */
public class PusherRoomToolsTest extends ServerTest {
    /** Taps the action of the prize list's row that shows that prize name. */
    private static void clickPrizeAction(Screen screen, String name) {
        View row = prizeRow(screen.top().getWindow().getDecorView(), name);
        if (row == null) throw new AssertionError("no prize " + name + "\n" + screen.text());
        row.findViewById(row.getResources().getIdentifier("prizeAction", "id", row.getContext().getPackageName())).performClick();
        screen.settle();
    }

    private static View prizeRow(View view, String name) {
        if (view instanceof TextView && view.isShown() && name.contentEquals(((TextView) view).getText())
                && view.getId() == view.getResources().getIdentifier("prizeTitle", "id", view.getContext().getPackageName())) {
            return (View) view.getParent();
        }
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View row = prizeRow(((ViewGroup) view).getChildAt(i), name);
            if (row != null) return row;
        }
        return null;
    }

    /**
     * 设置 opens the config panel; its 抽奖 lists the live's prizes: one without a name is refused at launch, the
     * other, with its two prizes, is launched with a countdown.
     */
    @Test
    public void theConfigPanelLaunchesAPrize() {
        Screen screen = startedRoom();
        screen.click("toolkit_config").waitFor(500);
        assertTrue(screen.text(), screen.find("美颜：开") != null || screen.find("美颜：关") != null);
        screen.click("抽奖").waitFor(1500);

        clickPrizeAction(screen, "");
        screen.waitFor(500).type("prizeStartTime", "5").click("launchButton");
        for (int i = 0; i < 50 && !"抽奖名称不能为空".equals(ShadowToast.getTextOfLatestToast()); i++) screen.waitFor(100);
        assertEquals("抽奖名称不能为空", ShadowToast.getTextOfLatestToast());
        screen.click("prizeDialogBack").waitFor(500);

        clickPrizeAction(screen, "开播抽奖");
        screen.waitFor(500);
        // its two prizes (the test screen is too short for the list's rows to be laid out)
        assertEquals(2, ((RecyclerView) screen.find("prizeProductListView")).getAdapter().getItemCount());
        screen.type("prizeStartTime", "5").click("launchButton");
        for (int i = 0; i < 50 && !"发起抽奖成功".equals(ShadowToast.getTextOfLatestToast()); i++) screen.waitFor(100);
        assertEquals("发起抽奖成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.text(), screen.find("launchButton") == null);
    }

    /** The prize dialog closed on its launch page takes its pages off the room's back stack with them. */
    @Test
    public void closingThePrizeDialogTakesItsPagesOffTheBackStack() {
        Screen screen = startedRoom();
        screen.click("toolkit_config").waitFor(500);
        int entries = ((FragmentActivity) screen.top()).getSupportFragmentManager().getBackStackEntryCount();
        screen.click("抽奖").waitFor(1500);
        clickPrizeAction(screen, "");
        screen.waitFor(500).click("prizeDialogClose").waitFor(500);
        assertTrue(screen.text(), screen.find("prizeDialogTitle") == null);
        assertEquals(entries, ((FragmentActivity) screen.top()).getSupportFragmentManager().getBackStackEntryCount());
    }

    /** 设置's mic button turns the lecturer's mic on, as its label says, and a second tap turns it off. */
    @Test
    public void theConfigPanelsMicButtonTurnsTheMicOnAndOff() {
        Screen screen = startedRoom();
        TRTCCloud trtc = TRTCCloud.sharedInstance(screen.top());
        screen.click("toolkit_config");
        for (int i = 0; i < 20 && screen.find("config_mic") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), !trtc.isLocalAudioOn() && screen.find("麦克风：关") != null);
        screen.click("config_mic");
        for (int i = 0; i < 20 && screen.find("麦克风：开") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.find("麦克风：开") != null);
        assertTrue(trtc.isLocalAudioOn());
        screen.click("config_mic");
        for (int i = 0; i < 20 && screen.find("麦克风：关") == null; i++) screen.waitFor(100);
        assertFalse(trtc.isLocalAudioOn());
    }

    /** 营销 lists the live's goods and sends one to the room; the live's seeded red packet shows on its sprite. */
    @Test
    public void marketingSendsAGoodToTheRoomAndTheRedPacketShows() {
        Screen screen = startedRoom();
        assertTrue(screen.text(), screen.find("sprite_redpack") != null);
        screen.click("sprite_marketing");
        for (int i = 0; i < 50 && screen.find("入门图文课") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.find("入门图文课") != null);
        ((RecyclerView) screen.find("galmenix_good_lv")).scrollToPosition(1);
        assertTrue("the ¥9.9 course: " + screen.text(), screen.waitFor(100).find("¥9.90") != null);
        ((RecyclerView) screen.find("galmenix_good_lv")).scrollToPosition(0);
        screen.waitFor(100);
        screen.click("galmenix_good_send");
        for (int i = 0; i < 50 && !"发送推荐货物成功".equals(ShadowToast.getTextOfLatestToast()); i++) screen.waitFor(100);
        assertEquals("发送推荐货物成功", ShadowToast.getTextOfLatestToast());
    }

    /** The co-host button opens the students' co-host list; the room holds its link for sharing. */
    @Test
    public void theCoHostListOpensAndTheRoomHoldsItsLink() {
        Screen screen = startedRoom();
        LiveShareInfo share = context(screen).getComponent(JvmClassMappingKt.getKotlinClass(LiveShareInfo.class));
        assertEquals("https://app_demo01.h5.example/v2/course/alive/l_demo01", share.getShareEntity().getPush_share_link());
        screen.click("toolkit_student_join_live");
        for (int i = 0; i < 50 && screen.find("学员连麦管理") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.find("学员连麦管理") != null);
    }
}
