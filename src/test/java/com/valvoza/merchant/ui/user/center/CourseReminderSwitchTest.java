/*
 * Signs in, picks the merchant role and the demo shop, opens settings from the mine tab and taps
 * pushStateSwitch twice. After each tap it checks both the switch's own state and the push flag on
 * the account kept by AccountManager, 0 when off and 1 when on. The switch starts on, so the two
 * taps return it to where it began.
 */
package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import app.account.store.AccountManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The mine tab's settings: the course reminder switch turns the account's push off and on at the server. */
@Config(qualifiers = "h1600dp")
public class CourseReminderSwitchTest extends ServerTest {
    @Test
    public void theCourseReminderSwitchTurnsPushOffAndOn() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("businessLayout").waitFor(1500).click("演示网校").waitFor(2000);
        screen.click("我的").waitFor(1000).click("设置").waitFor(500);
        // The same view object is kept across taps, so its checked state shows each toggle without
        // finding it again.
        CompoundButton reminders = (CompoundButton) screen.find("pushStateSwitch");
        assertTrue(screen.text(), reminders.isChecked());

        screen.click("pushStateSwitch").waitFor(1000);
        assertFalse(reminders.isChecked());
        // The stored account is read back after the 1000 ms wait, so the flag reflects the
        // finished switch request, not just the tap.
        assertEquals(0, AccountManager.INSTANCE.getAccountInfo().getPushSwitch());

        screen.click("pushStateSwitch").waitFor(1000);
        assertTrue(reminders.isChecked());
        assertEquals(1, AccountManager.INSTANCE.getAccountInfo().getPushSwitch());
    }
}
