package com.valvoza.merchant.ui.shop;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.shop.create.ShopCreateActivity;
import com.valvoza.merchant.ui.shop.create.ShopTypeSecActivity;
import kotlin.Unit;
import org.junit.Test;

/** Job B2: a shop created from the list (name, then main type) is chosen and then shows in the list. */
public class ShopCreateTest extends ServerTest {
    @Test
    public void createdShopIsChosenAndListed() {
        Screen screen = ShopListActivityTest.toShopList();
        screen.click("创建店铺").waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof ShopCreateActivity);
        screen.type("shopNameInput", "新的店铺").waitFor(300).click("next").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof ShopTypeSecActivity);
        screen.click("职业教育").click("next").waitFor(1000);
        assertNotEquals("app_demo01", ShopInfoManager.INSTANCE.getShopId());
        ShopUIApi.INSTANCE.jumpShopList(() -> Unit.INSTANCE, () -> Unit.INSTANCE);
        screen.waitFor(800);
        String shown = screen.text();
        assertTrue(shown, shown.contains("\"新的店铺\"") && shown.contains("\"演示网校\""));
    }
}
