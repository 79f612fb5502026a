package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.OrderListTest;
import java.util.List;
import org.junit.Test;
import stubserver.StubServer;

/** Paying for a version: the market's cart → the order's confirm screen (priced by the server) → WeChat prepay, which stays unpaid. */
public class PurchaseConfirmTest extends ServerTest {
    @Test
    public void aChosenVersionIsPricedOrderedAndLeftUnpaid() throws Exception {
        Screen screen = confirm(1);
        assertEquals(android.view.View.VISIBLE, cart.getVisibility());
        assertEquals("¥ 1980.0", ((TextView) cart.findViewById(R.id.money)).getText().toString());
        assertTrue(screen.text(), screen.top() instanceof PurchaseServiceConfirmActivity);
        assertEquals("应付款：¥ 1980.00", text(screen, "payMoney"));
        int before = StubServer.records("purchase_orders").size();

        screen.click("btn_confirm").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof PrepayActivity);
        List<JsonObject> orders = StubServer.records("purchase_orders");
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(((TextView) screen.find("tv_order_id")).getText().toString(), order.get("order_id").getAsString());

        // WeChat is not there: the order stays awaiting payment and the prepay page stays
        screen.click("btn_pay").waitFor(1000);
        assertEquals(1, order.get("order_state").getAsInt());
        assertTrue(screen.text(), screen.top() instanceof PrepayActivity);
    }

    /** From the start: the merchant home's shop header, coupons, a coupon's "use now": the service market; its detail page
     *  with the pager at a version, that version's buy button, then the market's cart button: the confirm screen, priced. */
    private static android.view.View cart;

    static Screen confirm(int version) throws Exception {
        OrderListTest.signIn();
        app.purchase.ui.PurchaseDataStore.INSTANCE.clearAll();
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        // the home has loaded the shop and its orders (the header opens the shop page only then)
        for (int i = 0; i < 50 && !"3".equals(text(screen, "orderTv")); i++) screen.waitFor(100);
        screen.click("shopInfoLayout").waitFor(1000).click("ll_couponCount");
        for (int i = 0; i < 50 && screen.find("shapeTv") == null; i++) screen.waitFor(100);
        screen.click("shapeTv");
        for (int i = 0; i < 50 && screen.find("旗舰版") == null; i++) screen.waitFor(100);
        screen.click("checkDetalTv").waitFor(1000);
        for (int i = 0; i < version; i++) screen.swipe("pch_slide_view_pager");
        screen.waitFor(500).click("confirmBtn").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof PurchaseServiceActivity);
        // the floating cart holds the chosen version; its settle button opens the confirm screen
        cart = screen.top().findViewById(R.id.bottomUpdateLayout);
        screen.click("btn_confirm");
        for (int i = 0; i < 50 && !text(screen, "payMoney").contains("¥"); i++) screen.waitFor(100);
        return screen;
    }

    static String text(Screen screen, String id) {
        android.view.View view = screen.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
