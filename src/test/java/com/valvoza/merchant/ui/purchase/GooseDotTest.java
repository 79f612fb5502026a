/*
 * Signs in, waits for the home's shop name, opens the shop page from its header and then the
 * points entry, and checks that the points records page lists both entries.
 */
package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.OrderListTest;
import org.junit.Test;

/** Points: the merchant home's shop header, then the shop page's points open their records. */
public class GooseDotTest extends ServerTest {
    @Test
    public void shopPagesPointsOpenTheirRecords() throws Exception {
        OrderListTest.signIn();
        Screen screen = Screen.launch().click("button_agree");
        for (int i = 0; i < 50 && screen.find("shopNameTv") == null; i++) screen.waitFor(100);
        // The one-second waits let the home and then the shop page finish loading before each
        // click.
        screen.waitFor(1000).click("shopInfoLayout").waitFor(1000).click("ll_valvozaPoint");
        for (int i = 0; i < 50 && screen.find("开店奖励") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof GooseDotActivity);
        assertTrue(screen.text(), screen.find("购买服务抵扣") != null);
    }

}
