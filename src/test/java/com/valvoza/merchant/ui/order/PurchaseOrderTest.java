/*
 * Signs in, agrees to the terms, opens the service-order list through OrderUIApi, then opens the
 * 短信包 order and cancels it through its 确定 dialog. Each step polls the Screen every 100 ms for at
 * most 50 rounds, about five seconds, before it asserts. Each assertion carries the screen's text,
 * so a failure shows what was on screen.
 */
package com.valvoza.merchant.ui.order;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Service orders: the order-ui call the service market makes lists them; an unpaid one can be cancelled from its detail. */
@Config(qualifiers = "h900dp")
public class PurchaseOrderTest extends ServerTest {
    @Test
    public void unpaidOrderIsCancelledFromItsDetail() throws IOException {
        OrderListTest.signIn();
        Screen screen = Screen.launch().click("button_agree").waitFor(1000);
        OrderUIApi.INSTANCE.jumpPurchaseOrder();
        // Waits for the list's rows, so the 专业版 check below runs after the same load has finished.
        for (int i = 0; i < 50 && screen.find("短信包") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PurchaseOrderListActivity);
        assertNotNull(screen.text(), screen.find("专业版"));

        screen.click("短信包");
        // The cancel button appears only once the detail page has loaded.
        for (int i = 0; i < 50 && screen.find("tv_cancel_order") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PurchaseOrderDetailActivity);
        assertNotNull(screen.text(), screen.find("待支付"));

        // The short wait lets the confirmation dialog show before 确定 is clicked.
        screen.click("tv_cancel_order").waitFor(300).click("确定");
        for (int i = 0; i < 50 && screen.find("订单已取消") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("订单已取消"));
    }
}
