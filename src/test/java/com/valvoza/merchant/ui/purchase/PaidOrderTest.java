package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** An order the server answers as paid (nothing left to pay) goes straight to the success page, past the payment screens. */
public class PaidOrderTest extends ServerTest {
    @Test
    public void anOrderWithNothingToPaySkipsThePaymentScreens() throws Exception {
        Screen screen = PurchaseConfirmTest.confirm(0);
        assertEquals("应付款：¥ 0.00", PurchaseConfirmTest.text(screen, "payMoney"));
        screen.click("btn_confirm").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof PaySuccessActivity);
    }

}
