package com.valvoza.merchant.ui.shop;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.app.MainActivity;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.shop.create.ShopListActivity;
import org.junit.Test;

/** Job B2: after a merchant login the shop list shows the account's shop; picking it chooses it and sign-in goes on to the merchant home. */
public class ShopListActivityTest extends ServerTest {
    static Screen toShopList() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("businessLayout").waitFor(800);
        assertTrue(screen.text(), screen.top() instanceof ShopListActivity);
        return screen;
    }

    @Test
    public void pickingTheShopChoosesIt() {
        Screen screen = toShopList();
        screen.click("演示网校").waitFor(800);
        assertEquals("app_demo01", ShopInfoManager.INSTANCE.getShopId());
        assertTrue(screen.text(), screen.top() instanceof MainActivity);
    }
}
