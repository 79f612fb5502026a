/*
 * Opens the global search and then the in-shop search through the search UI API for a signed-in
 * student, and checks the empty state and the keyword history. The in-shop search is opened twice
 * in sequence. The first of these runs stores a keyword, and the second relies on that stored
 * history to show the keyword as a tappable entry.
 */
package com.valvoza.student.ui.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.search.api.SearchMainUIApi;
import org.junit.Test;

/** The rules the search pages rest on: a search with no hits shows the empty state; a shop search's keyword stays in its history, and a tap on it searches again. */
public class SearchHistoryTest extends ServerTest {

    /**
     * Types the keyword into the search field and fires the IME search action, the same path as
     * pressing search on the keyboard.
     */
    private static void search(Screen screen, String keyword) {
        screen.type("search", keyword);
        ((EditText) screen.find("search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void noHitsShowTheEmptyStateAndAShopSearchIsKeptInItsHistory() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        SearchMainUIApi.INSTANCE.openValvozaSearch();
        screen.waitFor(1000);
        search(screen, "没有这门课");
        // Waits until the empty container both exists and is shown, since it can be in the layout
        // while hidden.
        for (int i = 0; i < 50 && (screen.find("emptyContainer") == null || !screen.find("emptyContainer").isShown()); i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("emptyContainer"));
        assertTrue(screen.text(), screen.find("emptyContainer").isShown());
        // Finishing the page returns to the screen below before the next search page is opened.
        screen.top().finish();

        SearchMainUIApi.INSTANCE.openShopInnerSearch();
        screen.waitFor(1000);
        // The keyword is only part of the title 产品经理专栏, which the shop search must still list.
        search(screen, "经理");
        for (int i = 0; i < 50 && screen.find("产品经理专栏") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("产品经理专栏"));
        screen.top().finish();

        SearchMainUIApi.INSTANCE.openShopInnerSearch();
        screen.waitFor(1000);
        // The history entry is found by its text alone, so this view exists only if the previous
        // search saved the keyword.
        View kept = screen.find("经理");
        assertNotNull(screen.text(), kept);
        // Tapping the kept keyword runs the search again, and the same course must reappear.
        kept.performClick();
        for (int i = 0; i < 50 && screen.find("产品经理专栏") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("产品经理专栏"));
    }
}
