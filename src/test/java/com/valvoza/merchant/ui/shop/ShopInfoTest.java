/*
 * Adds an order record with state 11 before the home opens, counts every record in that state, and
 * expects the home's to-do line to show that count. It then opens 店铺信息 from the shop header and
 * checks the stored category, points and coupon count. Finally it picks 语言学习 and expects the page
 * to show it and the first shops record to hold category id 100102.
 */
package com.valvoza.merchant.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.shop.create.ShopInfoActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The home's to-do counts the orders waiting to ship; its shop header opens 店铺信息 with the shop's 主营类目,
 *  points and unused coupons; another category picked is saved. */
@Config(qualifiers = "h900dp")
public class ShopInfoTest extends ServerTest {
    @Test
    public void shopInfoShowsTheStoredCategoryAndSavesAnother() throws IOException {
        JsonObject toShip = new JsonObject();
        toShip.addProperty("app_id", "app_demo01");
        toShip.addProperty("order_id", "o_ship_test");
        toShip.addProperty("order_state", 11);
        toShip.addProperty("created_at", "2024-03-01 10:00:00");
        StubServer.records("orders").add(toShip);
        // Counts all state-11 records, not only the one added, so the expected text follows
        // whatever else is in the records; records without order_state are skipped. With two
        // others in that state the text is 有 3 个订单待发货.
        long waiting = StubServer.records("orders").stream().filter(o -> o.has("order_state") && "11".equals(o.get("order_state").getAsString())).count();

        Screen screen = ShopMainPageFragmentTest.toHome();
        assertTrue(screen.text(), ShopMainPageFragmentTest.text(screen, "shopTime").endsWith("天后到期"));
        // Polls for the exact count text, since the to-do count loads after the home.
        for (int i = 0; i < 50 && screen.find("有 " + waiting + " 个订单待发货") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("有 " + waiting + " 个订单待发货"));

        screen.click("shopInfoLayout");
        // Waits for the category text rather than the activity, since the page shows before its
        // data.
        for (int i = 0; i < 50 && !"职业教育".equals(ShopMainPageFragmentTest.text(screen, "mainBusiness")); i++) screen.waitFor(100);
        assertEquals(screen.text(), "职业教育", ShopMainPageFragmentTest.text(screen, "mainBusiness"));
        assertEquals("300.00", ShopMainPageFragmentTest.text(screen, "valvozaPoint"));
        assertTrue(screen.text(), screen.text().contains("#couponCount \"2\""));

        screen.click("typeSel");
        for (int i = 0; i < 50 && screen.find("语言学习") == null; i++) screen.waitFor(100);
        // Choosing a category and next returns to 店铺信息, which the next loop waits for before the
        // new category is read.
        screen.click("语言学习").click("next");
        for (int i = 0; i < 50 && !(screen.top() instanceof ShopInfoActivity); i++) screen.waitFor(100);
        assertEquals(screen.text(), "语言学习", ShopMainPageFragmentTest.text(screen, "mainBusiness"));
        assertEquals("100102", StubServer.records("shops").get(0).get("shop_category_id").getAsString());
    }
}
