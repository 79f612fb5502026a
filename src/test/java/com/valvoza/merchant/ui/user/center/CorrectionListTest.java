package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.correctionlist.api.CorrectionListApi;
import com.valvoza.student.ui.correctionlist.view.CorrectionListActivity;
import org.junit.Test;

/** A signed-in student's wrong-question books (CC correction-list-ui, as the mine tab's 错题本 calls it): one card per shop with its count. */
public class CorrectionListTest extends ServerTest {

    @Test
    public void aStudentsWrongQuestionBooksListOneCardPerShop() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        CorrectionListApi.INSTANCE.openCorrectionList();  // what the mine tab's 错题本 (OpenWrongQuestionsAction) calls
        for (int i = 0; i < 50 && screen.find("共3道错题") == null; i++) screen.waitFor(200);

        assertTrue(screen.text(), screen.top() instanceof CorrectionListActivity);
        assertNotNull(screen.text(), screen.find("演示网校"));
        assertNotNull(screen.text(), screen.find("共3道错题"));
    }
}
