package com.valvoza.student.ui.smain;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** G2: from the start, a password login that picks the student role lands on the student main: subscribed shops with their courses. */
public class StudentMainTest extends ServerTest {
    @Test
    public void studentLandsOnSubscribedShops() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");  // the shop a past session picked
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof StudentMainActivity);
        assertNotNull(screen.text(), screen.find("演示网校"));
        assertNotNull(screen.text(), screen.find("入门图文课"));
    }
}
