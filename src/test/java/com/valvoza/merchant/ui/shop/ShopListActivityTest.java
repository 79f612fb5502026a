package com.valvoza.merchant.ui.shop;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.valvoza.merchant.app.MainActivity;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.shop.create.ShopListActivity;
import org.junit.Test;

/** After a merchant login the shop list shows the account's shop; picking it chooses it and sign-in goes on to the merchant home. */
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

    /** 我的 → 店铺列表: a shop picked there becomes the home's shop (its data board reloads) and the mine tab's. */
    @Test
    public void aShopPickedFromTheMineTabReloadsTheHome() {
        Screen screen = toShopList();
        screen.click("创建店铺").waitFor(300).type("shopNameInput", "第二小店").waitFor(300).click("next").waitFor(500);
        screen.click("职业教育").click("next");
        for (int i = 0; i < 50 && !"第二小店".equals(text(screen, "shopNameTv")); i++) screen.waitFor(100);
        assertEquals(screen.text(), "0", text(screen, "orderTv"));

        screen.click("我的").waitFor(500).click("shopEntry");
        for (int i = 0; i < 50 && !(screen.top() instanceof ShopListActivity && screen.find("演示网校") != null); i++) screen.waitFor(100);
        screen.click("演示网校");
        for (int i = 0; i < 50 && !"3".equals(text(screen, "orderTv")); i++) screen.waitFor(100);
        assertEquals(screen.text(), "演示网校", text(screen, "shopNameTv"));
        assertEquals(screen.text(), "3", text(screen, "orderTv"));
        screen.click("close").click("我的"); // the reloaded home asks for its questionnaire again
        assertEquals(screen.text(), "演示网校", text(screen, "shopEntryName"));
    }

    private static String text(Screen screen, String id) {
        View view = screen.find(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
