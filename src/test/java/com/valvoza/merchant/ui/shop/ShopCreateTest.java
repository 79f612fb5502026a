/*
 * Both tests start from ShopListActivityTest.toShopList. The first creates a shop through the name
 * and main-type pages and expects the chosen shop id to change from app_demo01. It then reopens
 * the list and expects the new shop beside 演示网校. The second opens ShopTypeOtherActivity directly
 * with new-shop extras and checks that the shops record for that name holds the typed category
 * name and description.
 */
package com.valvoza.merchant.ui.shop;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.shop.create.ShopCreateActivity;
import com.valvoza.merchant.ui.shop.create.ShopTypeOtherActivity;
import com.valvoza.merchant.ui.shop.create.ShopTypeSecActivity;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** A shop created from the list (name, then main type) is chosen and then shows in the list. */
public class ShopCreateTest extends ServerTest {
    @Test
    public void createdShopIsChosenAndListed() {
        Screen screen = ShopListActivityTest.toShopList();
        screen.click("创建店铺").waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof ShopCreateActivity);
        screen.type("shopNameInput", "新的店铺").waitFor(300).click("next").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof ShopTypeSecActivity);
        // Clicking a category and next creates the shop; the one-second wait lets that finish
        // before the shop id is read.
        screen.click("职业教育").click("next").waitFor(1000);
        assertNotEquals("app_demo01", ShopInfoManager.INSTANCE.getShopId());
        // Both callbacks do nothing; the list is reopened only to read its text.
        ShopUIApi.INSTANCE.jumpShopList(() -> Unit.INSTANCE, () -> Unit.INSTANCE);
        screen.waitFor(800);
        String shown = screen.text();
        // Checks for each name inside quotes in the screen's text dump.
        assertTrue(shown, shown.contains("\"新的店铺\"") && shown.contains("\"演示网校\""));
    }

    /** 以上都不是？ → ShopTypeOther (as ShopTypeSec opens it for a new shop): the shop keeps the main type written there. */
    @Test
    public void aShopMadeWithItsOwnMainTypeKeepsIt() {
        ShopListActivityTest.toShopList();
        // An empty shopId with isNewShop true and the name 编程小站 are the extras the test describes
        // ShopTypeSec passing for a new shop.
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), ShopTypeOtherActivity.class)
                .putExtra("isNewShop", true).putExtra("shopName", "编程小站").putExtra("shopId", ""));
        screen.type("shopNameInput", "少儿编程").type("desInputEt", "面向小学生的图形化编程课").click("next").waitFor(1000);
        // get throws if no record has that name, which fails the test when the shop was not
        // created.
        JsonObject shop = StubServer.records("shops").stream()
                .filter(s -> "编程小站".equals(s.get("shop_name").getAsString())).findFirst().get();
        assertEquals("少儿编程", shop.get("shop_category_name").getAsString());
        assertEquals("面向小学生的图形化编程课", shop.get("shop_category_desc").getAsString());
    }
}
