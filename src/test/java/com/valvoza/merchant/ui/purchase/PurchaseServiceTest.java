/*
 * The first test signs in, clears PurchaseDataStore and reaches the service market through the
 * shop page's coupons. It checks the list's item count and the hidden cart, then opens a version's
 * detail page. The second test calls interceptPurchase directly on two hand-built VersionCardItems
 * with no screen. It compares a card labelled hide/不可选 with one labelled 选购/立即选购.
 */
package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.checkout.model.VersionCardItem;
import app.purchase.ui.PurchaseDataStore;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.OrderListTest;
import org.junit.Test;

/** Service market: the version cards and the packages grouped by tool type, then the version detail page. */
public class PurchaseServiceTest extends ServerTest {
    @Test
    public void marketListsVersionsAndGroupedPackagesThenTheVersionDetail() throws Exception {
        OrderListTest.signIn();
        PurchaseDataStore.INSTANCE.clearAll();
        Screen screen = Screen.launch().click("button_agree");
        // orderTv reading 3 shows the home has loaded the shop's orders, and the shop header is
        // clicked only after that.
        for (int i = 0; i < 50 && !"3".equals(text(screen, "orderTv")); i++) screen.waitFor(100);
        // the merchant home's shop header, the shop's coupons, a coupon's "use now": the service market
        screen.click("shopInfoLayout").waitFor(1000).click("ll_couponCount");
        for (int i = 0; i < 50 && screen.find("shapeTv") == null; i++) screen.waitFor(100);
        screen.click("shapeTv");
        for (int i = 0; i < 50 && screen.find("旗舰版") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PurchaseServiceActivity);
        RecyclerView list = screen.top().findViewById(R.id.versionRv);
        // Three version cards plus a header and a package for each of two tool types gives 3 + 2 ×
        // 2 = 7.
        assertEquals("three version cards, then a header and a package per tool type", 7, list.getAdapter().getItemCount());
        assertEquals("no version chosen: the floating cart stays hidden", android.view.View.GONE,
                screen.top().findViewById(R.id.bottomUpdateLayout).getVisibility());

        screen.click("checkDetalTv");
        // Waits for both the activity and its 试用版 text, since the page can be on top before its
        // content loads.
        for (int i = 0; i < 50 && (!(screen.top() instanceof PchSelectActivity) || screen.find("试用版") == null); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PchSelectActivity);
        assertNotNull(screen.text(), screen.find("试用版"));
    }

    private static String text(Screen screen, String id) {
        android.view.View view = screen.find(id);
        // Returns null when the view is missing, which the "3".equals check above treats as not
        // loaded.
        return view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
    }

    @Test
    public void aCardWhoseActionIsNotOfferedCannotBeBought() {
        // Both cards pass false and ActionType.None; the card with the hide labels is expected to
        // be intercepted (true), the 选购 one not.
        VersionCardItem card = new VersionCardItem(3, "专业版", 0, "hide", "不可选", "hide", "不可选", new java.util.ArrayList<>(), false, com.valvoza.merchant.ui.purchase.model.ActionType.None);
        assertTrue(PurchaseServiceActivity.Companion.interceptPurchase(card, false));
        VersionCardItem open = new VersionCardItem(9, "旗舰版", 0, "选购", "立即选购", "选购", "立即选购", new java.util.ArrayList<>(), false, com.valvoza.merchant.ui.purchase.model.ActionType.None);
        assertFalse(PurchaseServiceActivity.Companion.interceptPurchase(open, false));
    }
}
