/*
 * Signs in as the lecturer account and checks the teacher home: its three tabs, a double back
 * press that exits, and a router wake-up that opens the home on its class tab.
 */
package com.valvoza.teacher.ui.tmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import app.bridge.teachermain.route.TeacherMainRouter;
import com.valvoza.merchant.core.ui.appbox.AppboxLayout;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** A password login that picks the lecturer role lands on the teacher home (CC XTUI:tmain-ui). */
public class TeacherMainActivityTest extends ServerTest {
    /**
     * Signs in with the lecturer number and picks the lecture role; the 1.5 s wait lets the home
     * open before callers read the top activity.
     */
    static Screen signInAsTeacher() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("lectureLayout").waitFor(1500);
        return screen;
    }

    @Test
    public void lecturerSignInShowsTheTeacherHome() {
        Screen screen = signInAsTeacher();

        assertTrue(CharacterManager.INSTANCE.isCharacterLecture());
        assertTrue(screen.text(), screen.top() instanceof TeacherMainActivity);
        for (String tab : new String[] {"直播", "班课", "我的"}) assertNotNull(tab, screen.find(tab));
    }

    @Test
    public void backTwiceWithinTheIntervalExits() {
        Activity home = signInAsTeacher().top();

        // onBackPressed is called on the activity directly, twice with no wait, so both presses
        // fall within the exit interval.
        home.onBackPressed();
        assertFalse("the first back only warns", home.isFinishing());
        home.onBackPressed();
        assertTrue("a second back at once exits", home.isFinishing());
    }

    @Test
    public void classTabWakeUpOpensTheHomeOnTheClassTab() {
        Screen screen = signInAsTeacher();

        // The open_class_tab extra asks the router for the class tab; settle lets the intent be
        // handled before the tab is read.
        TeacherMainRouter.INSTANCE.openTeacherMain(screen.top(), new Intent().putExtra("open_class_tab", true));
        screen.settle();

        AppboxLayout appbox = screen.top().findViewById(R.id.appbox);
        // Index 1 is the second tab, 班课, in the order the first test checks the tabs.
        assertEquals(1, appbox.getTabLayout().getCurrentTab());
    }
}
