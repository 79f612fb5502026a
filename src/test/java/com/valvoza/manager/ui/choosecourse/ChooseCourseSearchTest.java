package com.valvoza.manager.ui.choosecourse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.valvoza.manager.ui.choosecourse.api.ChooseCourseUIApi;
import com.valvoza.manager.ui.promoter.PromoterActivityTest;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The picker's search: a blank keyword is refused; a keyword lists only the matching courses of the tab's type. */
public class ChooseCourseSearchTest extends ServerTest {
    @Test
    public void searchListsTheMatchingColumns() throws IOException {
        Screen screen = PromoterActivityTest.signedIn();
        ChooseCourseUIApi.INSTANCE.jumpChooseCourse(null, null);
        screen.waitFor(800).click("tv_hint_static").waitFor(200);
        EditText keyword = (EditText) screen.find("keyword");

        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.waitFor(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("请输入搜索内容"));

        screen.type("keyword", "产品");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the answer may come late on a busy machine: wait for the result list (a fixed 800 ms missed it in one clean-clone run)
        screen.waitFor(800);
        for (int i = 0; i < 100 && results(screen.text()).isEmpty(); i++) screen.waitFor(100);

        String text = screen.text(), results = results(text);
        assertTrue(text, results.contains("产品经理专栏"));
        assertFalse(text, results.contains("职场写作专栏"));
    }

    /** The search result list's part of the screen text: from the result list to the operation bar, or "" while not shown. */
    private static String results(String text) {
        int from = text.indexOf("#rvChooseCourse"), to = text.indexOf("#ll_select_operation_bar");
        return from < 0 || to < from ? "" : text.substring(from, to);
    }
}
