package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.correctionlist.view.CorrectionListActivity;
import org.junit.Test;

/** The mine tab's 错题本 opens the wrong-question books (CC correction-list-ui): one card per shop with its count. */
public class CorrectionListTest extends ServerTest {

    @Test
    public void theMineTabOpensTheWrongQuestionBooks() throws Exception {
        Screen screen = UserNoticeActivityTest.mineTab();

        screen.click("correctionList").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof CorrectionListActivity);
        assertNotNull(screen.text(), screen.find("演示网校"));
        assertNotNull(screen.text(), screen.find("共3道错题"));
    }
}
