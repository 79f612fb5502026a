/*
 * Drives the learning-centre fragment inside a signed-in student screen and checks what it renders
 * from the server's seeded records. Three tests share one setup: they set the default shop, sign
 * in, choose the student side, attach the fragment from the UI API to the top activity's content
 * view, and poll until the seeded data appears. The calendar test takes a different path. It
 * builds the account state from a login reply, saves the user, role and shop before launching the
 * app, and then navigates through the mine tab.
 */
package com.valvoza.student.ui.learning.center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.account.UserInfoStore;
import com.google.gson.JsonObject;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.learning.center.api.LearningCenterUIApi;
import com.valvoza.student.ui.learning.center.ui.activity.StudentLearningCenterCalendarActivity;
import java.io.IOException;
import org.junit.Test;

/** The learning centre's page (CC learning-center-ui getLearningCenterMainFragment) shows the student's shop and today's lesson from its calendar. */
public class LearningCenterTest extends ServerTest {
    /**
     * The shop name comes from the default shop set first, but the lesson title arrives only after
     * the calendar request answers. So the test waits on the lesson and then checks both.
     */
    @Test
    public void learningCentreShowsTheShopAndTodaysLesson() {
        // Must run before the sign-in so that the student main and the fragment read this shop as
        // the current one. The last two arguments are left empty.
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        // stuLayout chooses the student side. The fixed wait lets the student main become the top
        // activity before the fragment is attached to it.
        screen.click("stuLayout").waitFor(1500);

        // commitNow on the next line attaches the page synchronously, so its views exist before
        // polling starts. The cast requires the top activity to be a FragmentActivity.
        Fragment page = LearningCenterUIApi.INSTANCE.obtainLearningMainFragment();
        ((FragmentActivity) screen.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The poll is bounded at 50 waits of 200 ms, about 10 seconds. After that the asserts fail
        // and report the screen text.
        for (int i = 0; i < 50 && screen.find("第二课：语法基础") == null; i++) screen.waitFor(200);  // the calendar's answer, slow on a busy machine
        // Passing screen.text() as the message prints the whole visible text when a lookup fails.
        assertNotNull(screen.text(), screen.find("演示网校"));
        assertNotNull(screen.text(), screen.find("第二课：语法基础"));  // today's lesson, live
    }

    /** The course tab's manage mode: a tapped row toggles its check (CheckToggleListener), a second tap clears it. */
    @Test
    public void manageModeTogglesACourseCheck() {
        // Same setup as the first test. The wait for the calendar lesson makes sure the page has
        // finished its first load before the manage label is tapped.
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        Fragment page = LearningCenterUIApi.INSTANCE.obtainLearningMainFragment();
        ((FragmentActivity) screen.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 50 && screen.find("第二课：语法基础") == null; i++) screen.waitFor(200);
        // tv_label switches the course tab into manage mode, where each course row is drawn with a
        // box prefix in its text.
        screen.click("tv_label");
        for (int i = 0; i < 50 && screen.find("☐ 基础视频课") == null; i++) screen.waitFor(200);
        // The first tap turns the empty box into a checked one. The assert reads the row right
        // after the click with no wait, so the row text must already be updated.
        screen.click("☐ 基础视频课");
        assertNotNull(screen.text(), screen.find("☑ 基础视频课"));
        // A second tap on the now-checked row restores the empty box, which shows the tap toggles
        // rather than only sets.
        screen.click("☑ 基础视频课");
        assertNotNull(screen.text(), screen.find("☐ 基础视频课"));
    }

    /** The mine tab's calendar row (CalendarApi.openCalendar: CC learning-center-ui jumpCalendar) opens the learning calendar. */
    @Test
    public void mineTabCalendarOpensTheLearningCalendar() throws IOException {
        // Logs in through the base class and reads data.b_user_id and data.token from the JSON
        // reply. A reply without these fields fails here.
        JsonObject data = login("demo1234").getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        // The user, the business-role character and the shop are all stored before Screen.launch,
        // so the launched app starts from this stored session.
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);
        Screen screen = Screen.launch();
        // The agreement dialog may or may not appear on launch, so it is tapped only when found.
        if (screen.find("button_agree") != null) screen.click("button_agree");
        // Opens the mine tab and taps its calendar row. Each step uses a fixed wait instead of
        // polling.
        screen.waitFor(300).click("我的").waitFor(500).click("calendar").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof StudentLearningCenterCalendarActivity);
    }

    /** The 班课 tab sets up its class-state filter (CourseBigClassFragment's filter list), starting at 所有班课. */
    @Test
    public void bigClassTabShowsItsStateFilter() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        Fragment page = LearningCenterUIApi.INSTANCE.obtainLearningMainFragment();
        ((FragmentActivity) screen.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // First waits for the 班课 tab title itself, then opens the tab and waits for the filter's
        // first entry.
        for (int i = 0; i < 50 && screen.find("班课") == null; i++) screen.waitFor(200);
        screen.click("班课");
        for (int i = 0; i < 50 && screen.find("所有班课") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("所有班课"));
    }
}
