/*
 * Confirms an order for the version one swipe along the pager, reaches the prepay page, then goes
 * back and confirms again. The count of purchase_orders records taken at the prepay page must be
 * the same after the second confirm. That confirm must show the unpaid-order message instead.
 */
package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import stubserver.StubServer;

/** While an order for a version waits for payment, a second 立即支付 for it makes no order: the app offers the unpaid one. */
public class PendingOrderTest extends ServerTest {
    @Test
    public void aSecondPayNowOffersTheUnpaidOrder() throws Exception {
        Screen screen = PurchaseConfirmTest.confirm(1);
        screen.click("btn_confirm");
        for (int i = 0; i < 50 && !(screen.top() instanceof PrepayActivity); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PrepayActivity);
        // Counted after the first order exists, so the equality below shows the second confirm
        // added none.
        int orders = StubServer.records("purchase_orders").size();

        screen.back().waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof PurchaseServiceConfirmActivity);
        screen.click("btn_confirm");
        for (int i = 0; i < 50 && screen.find("您有一笔未支付的订单，需取消原订单后再重新下单") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("您有一笔未支付的订单，需取消原订单后再重新下单"));
        assertEquals(orders, StubServer.records("purchase_orders").size());
    }
}
