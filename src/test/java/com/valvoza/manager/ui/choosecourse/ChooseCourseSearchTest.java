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
        screen.waitFor(800);

        String text = screen.text(), results = text.substring(text.indexOf("#rvChooseCourse"), text.indexOf("#ll_select_operation_bar"));
        assertTrue(text, results.contains("产品经理专栏"));
        assertFalse(text, results.contains("职场写作专栏"));
    }
}
