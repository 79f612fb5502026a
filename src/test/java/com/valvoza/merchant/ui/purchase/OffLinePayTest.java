/*
 * Opens the offline payment for order po_demo02 through PurchaseUIApi and records each status the
 * callback reports. An empty form must keep the submit page open. A filled one must report status
 * 3 once and leave both offline pages. A second proof for the same order is then expected to be
 * refused: the form stays and the status list is unchanged, and this second call passes a null
 * callback.
 */
package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.OrderListTest;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;

/** Offline payment: the purchase-ui call for an unpaid order, then the transfer's proof puts the order under review. */
public class OffLinePayTest extends ServerTest {
    @Test
    public void transferProofPutsTheOrderUnderReview() throws Exception {
        OrderListTest.signIn();
        Screen screen = start().waitFor(1000);
        List<String> status = new ArrayList<>();
        // The callback collects each status string and returns Unit, as the Kotlin function type
        // requires.
        PurchaseUIApi.INSTANCE.jumpOfflinePay("99.00", "po_demo02", s -> { status.add(s); return Unit.INSTANCE; });
        screen.waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof OffLinePayActivity);

        screen.click("pch_offline_submit_tv").waitFor(500).click("btn_submit").waitFor(500);
        assertTrue("an incomplete form is not sent", screen.top() instanceof OffLineSubmitActivity);

        screen.type("et_account_name", "演示网校").type("et_account_bank", "招商银行").type("et_account_number", "6225880000000000")
            .click("btn_submit");
        // Waits up to about five seconds for the first status; for a single status 3 the list's
        // toString gives [3].
        for (int i = 0; i < 50 && status.isEmpty(); i++) screen.waitFor(100);
        assertEquals("[3]", status.toString());
        screen.waitFor(300);
        assertFalse(screen.text(), screen.top() instanceof OffLineSubmitActivity || screen.top() instanceof OffLinePayActivity);

        // the order now waits for review: a second proof is refused and the form stays
        PurchaseUIApi.INSTANCE.jumpOfflinePay("99.00", "po_demo02", null);
        screen.waitFor(500).click("pch_offline_submit_tv").waitFor(500)
            .type("et_account_name", "演示网校").type("et_account_bank", "招商银行").type("et_account_number", "6225880000000000")
            .click("btn_submit").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof OffLineSubmitActivity);
        assertEquals("[3]", status.toString());
    }

    /**
     * Clicks the terms button only when it is shown, and returns the Screen either way.
     */
    private static Screen start() {
        Screen screen = Screen.launch();
        return screen.find("button_agree") != null ? screen.click("button_agree") : screen;
    }
}
