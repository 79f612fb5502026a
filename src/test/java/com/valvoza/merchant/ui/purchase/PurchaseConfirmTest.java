package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.OrderListTest;
import com.valvoza.merchant.ui.purchase.model.ServiceItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import stubserver.StubServer;

/** Job C2, paying for a version: the market's cart → the order's confirm screen (priced by the server) → WeChat prepay, which stays unpaid. */
public class PurchaseConfirmTest extends ServerTest {
    @Test
    public void aChosenVersionIsPricedOrderedAndLeftUnpaid() throws Exception {
        OrderListTest.signIn();
        app.purchase.ui.PurchaseDataStore.INSTANCE.clearAll();
        Screen screen = Screen.launch().click("button_agree");
        for (int i = 0; i < 50 && screen.find("shopInfoLayout") == null; i++) screen.waitFor(100);
        screen.click("shopInfoLayout").waitFor(1000).click("ll_couponCount");
        for (int i = 0; i < 50 && screen.find("shapeTv") == null; i++) screen.waitFor(100);
        screen.click("shapeTv");
        for (int i = 0; i < 50 && screen.find("旗舰版") == null; i++) screen.waitFor(100);
        screen.click("checkDetalTv").waitFor(1000).click("confirmBtn").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof PurchaseServiceActivity);

        screen.click("btn_confirm");
        for (int i = 0; i < 50 && !text(screen, "payMoney").contains("¥"); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PurchaseServiceConfirmActivity);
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

    @Test
    public void anOrderWithNothingToPaySkipsThePaymentScreens() throws Exception {
        OrderListTest.signIn();
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1000);
        ArrayList<ServiceItem.ServiceOption> options = new ArrayList<>();
        options.add(new ServiceItem.ServiceOption("0.00", 12, true));
        ArrayList<ServiceItem> items = new ArrayList<>();
        items.add(new ServiceItem(0, new ServiceItem.ServiceGroup(0, false, null, "试用版", "", options, "", true, true, false)));
        PurchaseServiceConfirmActivity.Companion.open(screen.top(), items, false);
        for (int i = 0; i < 50 && !text(screen, "payMoney").contains("¥"); i++) screen.waitFor(100);
        screen.click("btn_confirm").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof PaySuccessActivity);
    }

    private static String text(Screen screen, String id) {
        android.view.View view = screen.find(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
