/*
 * Signs in a student with a known default shop, then runs the two entry points of the search UI
 * API in turn and checks their grouped results. The global search is checked by its activity class
 * and by the header and title of the shop hit. That page is finished before the in-shop search
 * opens, and the in-shop results for one keyword are checked under their type groups.
 */
package com.valvoza.student.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.search.api.SearchMainUIApi;
import org.junit.Test;

/** CC searchmain-ui: the global search (the study page's search icon) and the search in one shop (the learning centre's). */
public class SearchTest extends ServerTest {

    /**
     * Types into the search field, then sends IME_ACTION_SEARCH to start the search.
     */
    private static void search(Screen screen, String keyword) {
        screen.type("search", keyword);
        ((EditText) screen.find("search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theGlobalSearchFindsTheShopAndTheShopSearchItsCourses() {
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");  // the shop a past session picked
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        SearchMainUIApi.INSTANCE.openValvozaSearch();
        screen.waitFor(1000);
        // The activity type is checked right after a fixed wait, so the page must have opened
        // within 1000 ms.
        assertTrue(screen.text(), screen.top() instanceof ValvozaSearchActivity);

        search(screen, "演示网校");
        // Polls up to 50 times at 200 ms for the shop row before reading its texts. The header is
        // read without a null check, so its getText throws if the header is missing.
        for (int i = 0; i < 50 && screen.find("shopTitle") == null; i++) screen.waitFor(200);
        TextView header = (TextView) screen.find("headerTitle"), shop = (TextView) screen.find("shopTitle");
        assertNotNull(screen.text(), shop);
        assertEquals("店铺", header.getText().toString());
        assertEquals("演示网校", shop.getText().toString());

        // Finishing the global search first keeps it from being the top screen when the shop
        // search is checked.
        screen.top().finish();
        SearchMainUIApi.INSTANCE.openShopInnerSearch();
        screen.waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof ShopInnerSearchActivity);

        search(screen, "专栏");
        // type_text_view is a group header, so waiting on it means the grouped results have been
        // drawn.
        for (int i = 0; i < 50 && screen.find("type_text_view") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("图文"));  // the groups: 写作专栏第一课 is 图文, the other two 专栏
        assertNotNull(screen.text(), screen.find("写作专栏第一课"));
        assertNotNull(screen.text(), screen.find("职场写作专栏"));
        assertNotNull(screen.text(), screen.find("产品经理专栏"));
    }
}
