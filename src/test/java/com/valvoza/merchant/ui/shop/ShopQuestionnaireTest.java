/*
 * Walks the questionnaire from the home's popup through to submission and checks what reaches the
 * server through StubServer's questionnaire_answers records. An empty submit must show the prompt
 * and store nothing; a filled one stores exactly one record; a fresh launch then shows the home
 * without the popup.
 */
package com.valvoza.merchant.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The home's questionnaire popup → 去填写 lists the shop's questions; unanswered, 提交 asks for a choice;
 *  answered, the answers are kept and the home no longer asks. */
@Config(qualifiers = "h900dp")
public class ShopQuestionnaireTest extends ServerTest {
    @Test
    public void anAnsweredQuestionnaireIsKeptAndNoLongerAsked() throws IOException {
        Screen screen = ShopMainPageFragmentTest.toHome().waitFor(500).click("去填写");
        // The options arrive after the page opens, so the test polls up to 50 × 100 ms for one
        // before asserting on the question text.
        for (int i = 0; i < 50 && screen.find("职场人士") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("您打算用哪些方式授课？（可多选）"));

        screen.click("提交").waitFor(300);
        assertNotNull(screen.text(), screen.find("*请选择选项"));
        // Zero stored answers shows the empty submit stopped before any request reached the
        // server.
        assertEquals(0, StubServer.records("questionnaire_answers").size());

        screen.click("职场人士").click("录播课").click("提交");
        for (int i = 0; i < 50 && screen.find("确定") == null; i++) screen.waitFor(100);
        screen.click("确定").waitFor(500);
        assertEquals(1, StubServer.records("questionnaire_answers").size());

        // The second launch reuses the stored sign-in and shop, and waiting for the order count
        // first makes sure the home has loaded, so the missing popup below is not just a page that
        // has not drawn yet.
        Screen again = Screen.launch();
        for (int i = 0; i < 50 && !"3".equals(ShopMainPageFragmentTest.text(again, "orderTv")); i++) again.waitFor(100);
        assertNull(again.text(), again.waitFor(500).find("您有一份调查问卷待填写"));
    }
}
