/*
 * Walks the assets page's three bill views in turn, reusing PaymentCenterTest.toAssets for the
 * sign-in and the wait for the usable amount. Going back between views returns to the assets page,
 * whose ids each next click needs. The second account's bills are checked after a withdrawal of
 * 100 is made on the same screen, so its list must show the -100.00 entry.
 */
package com.valvoza.merchant.ui.payment.center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The assets page's bills: the own account's order takings, the other account's bills with a withdrawal
 *  just made, and the amounts waiting for settlement and frozen. */
@Config(qualifiers = "h900dp")
public class BillsTest extends ServerTest {
    @Test
    public void eachAccountListsItsBills() throws IOException {
        Screen screen = PaymentCenterTest.toAssets().click("tv_myself_account_detail");
        for (int i = 0; i < 50 && screen.find("直播答疑") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof BillingDetailActivity);
        // Both takings must be present; each check looks for a price under its tv_price id in the
        // screen's text dump.
        assertTrue(screen.text(), screen.text().contains("#tv_price \"+99.00\"") && screen.text().contains("#tv_price \"+19.90\""));

        screen.back().waitFor(300).click("shapeTv").waitFor(800);
        // Same withdrawal steps as PaymentCenterTest: a name, the amount 100, submit, then confirm
        // the dialog.
        screen.type("nameInput", "王老师").type("fixEdit", "100").click("srl_btn").waitFor(300).click("确定").waitFor(1000);
        screen.click("tv_nowledge_account_detail");
        for (int i = 0; i < 50 && screen.find("内容分销入账") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("提现"));
        assertTrue(screen.text(), screen.text().contains("#tv_price \"-100.00\""));

        // ll_freeze_money opens the details, and the wait for +30.00 ends once they have loaded.
        screen.back().waitFor(300).click("ll_freeze_money");
        for (int i = 0; i < 50 && screen.find("+30.00") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PaymentDetailActivity);
        assertNotNull(screen.text(), screen.find("直播答疑"));
    }
}
