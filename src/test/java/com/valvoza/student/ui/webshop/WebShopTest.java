/*
 * Signs in as a student and opens the wrong-question book through its API. It then checks that
 * tapping the shop's card lands on the web shop page with its content frame.
 */
package com.valvoza.student.ui.webshop;

import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.correctionlist.api.CorrectionListApi;
import org.junit.Test;

/** A wrong-question book's card opens the shop's web page (CC web-shop-ui jumpWebShop). */
public class WebShopTest extends ServerTest {

    @Test
    public void aWrongQuestionBookCardOpensTheShopsWebPage() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        CorrectionListApi.INSTANCE.openCorrectionList();  // the mine tab's 错题本
        // Waits up to 10 s for the summary 共3道错题, which shows the book's questions have loaded.
        for (int i = 0; i < 50 && screen.find("共3道错题") == null; i++) screen.waitFor(200);
        screen.click("演示网校").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof WebShopActivity);
        assertTrue(screen.text(), screen.find("fl_content") != null);
    }
}
