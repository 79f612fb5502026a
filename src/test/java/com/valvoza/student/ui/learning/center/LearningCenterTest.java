package com.valvoza.student.ui.learning.center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.learning.center.api.CalendarApi;
import com.valvoza.student.ui.learning.center.api.LearningCenterUIApi;
import com.valvoza.student.ui.learning.center.ui.activity.StudentLearningCenterCalendarActivity;
import org.junit.Test;

/** G1: the learning centre's page (CC learning-center-ui getLearningCenterMainFragment) shows the student's shop and today's lesson from its calendar. */
public class LearningCenterTest extends ServerTest {
    @Test
    public void learningCentreShowsTheShopAndTodaysLesson() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.launch().click("button_agree").waitFor(1500);
        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", "13800000001").type("codeInput", "demo1234").click("login").waitFor(1500);
        screen.click("stuLayout").waitFor(1500);

        Fragment page = LearningCenterUIApi.INSTANCE.obtainLearningMainFragment();
        ((FragmentActivity) screen.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        screen.waitFor(2000);
        assertNotNull(screen.text(), screen.find("演示网校"));
        assertNotNull(screen.text(), screen.find("第二课：语法基础"));  // today's lesson, live
    }

    /** The calendar entry (CalendarApi.openCalendar: CC learning-center-ui jumpCalendar, as the mine and my-study pages call it) opens the learning calendar. */
    @Test
    public void calendarEntryOpensTheLearningCalendar() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.launch().click("button_agree").waitFor(1500);
        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", "13800000001").type("codeInput", "demo1234").click("login").waitFor(1500);
        screen.click("stuLayout").waitFor(1500);

        CalendarApi.INSTANCE.openCalendar(screen.top());
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof StudentLearningCenterCalendarActivity);
    }
}
