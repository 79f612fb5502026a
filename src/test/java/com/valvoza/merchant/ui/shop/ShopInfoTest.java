package com.valvoza.merchant.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.shop.create.ShopInfoActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** Job B2: the home's shop header opens 店铺信息 with the shop's 主营类目, points and unused coupons; another category picked is saved. */
@Config(qualifiers = "h900dp")
public class ShopInfoTest extends ServerTest {
    @Test
    public void shopInfoShowsTheStoredCategoryAndSavesAnother() throws IOException {
        Screen screen = ShopMainPageFragmentTest.toHome();
        assertTrue(screen.text(), ShopMainPageFragmentTest.text(screen, "shopTime").endsWith("天后到期"));

        screen.click("shopInfoLayout");
        for (int i = 0; i < 50 && !"职业教育".equals(ShopMainPageFragmentTest.text(screen, "mainBusiness")); i++) screen.waitFor(100);
        assertEquals(screen.text(), "职业教育", ShopMainPageFragmentTest.text(screen, "mainBusiness"));
        assertEquals("300.00", ShopMainPageFragmentTest.text(screen, "valvozaPoint"));
        assertTrue(screen.text(), screen.text().contains("#couponCount \"2\""));

        screen.click("typeSel");
        for (int i = 0; i < 50 && screen.find("语言学习") == null; i++) screen.waitFor(100);
        screen.click("语言学习").click("next");
        for (int i = 0; i < 50 && !(screen.top() instanceof ShopInfoActivity); i++) screen.waitFor(100);
        assertEquals(screen.text(), "语言学习", ShopMainPageFragmentTest.text(screen, "mainBusiness"));
        assertEquals("100102", StubServer.records("shops").get(0).get("shop_category_id").getAsString());
    }
}
