/*
 * Walks from the student main into the shop home through its header, then into the free tab and
 * one free course, and claims that course. Each step is checked by the class of the top activity,
 * so the taps must run in this order. The claim is made on the free-column page, and the test
 * expects it to leave the shop home on top.
 */
package com.valvoza.student.ui.shopmain;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** The student main's shop header opens the shop home (CC shopmain-ui jumpShopMain); its free tab claims a free course. */
public class ShopMainTest extends ServerTest {
    @Test
    public void shopHeaderOpensShopHomeWhereAFreeCourseIsClaimed() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        screen.click("shopHeader");
        // Polls until the shop home is on top and its course list has loaded, up to 50 waits of
        // 100 ms.
        for (int i = 0; i < 50 && (!(screen.top() instanceof ShopMainActivity) || screen.find("入门图文课") == null); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof ShopMainActivity);
        assertNotNull(screen.text(), screen.find("入门图文课"));

        screen.click("免费好课").waitFor(1500);
        screen.click("免费试听音频").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof ShopFreeColumnActivity);

        // After the claim, the free-column page is expected to be gone, leaving the shop home on
        // top.
        screen.click("shopmain_free_claim").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof ShopMainActivity);
    }
}
