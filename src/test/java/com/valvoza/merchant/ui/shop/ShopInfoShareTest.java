package com.valvoza.merchant.ui.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.shop.create.ShopInfoActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 店铺信息's 分享店铺 → 复制链接 for the seed shop, which has no homepage link, says sharing is unavailable.
 *  (Its own class: a second start through the home in ShopInfoTest finds the terms already agreed.) */
@Config(qualifiers = "h900dp")
public class ShopInfoShareTest extends ServerTest {
    @Test
    public void copyLinkOfAShopWithoutHomepageSaysSharingIsUnavailable() throws IOException {
        Screen screen = ShopMainPageFragmentTest.toHome();
        screen.click("shopInfoLayout");
        for (int i = 0; i < 50 && !(screen.top() instanceof ShopInfoActivity); i++) screen.waitFor(100);
        screen.click("spread").click("shareLink");
        assertTrue(screen.text(), ShadowToast.showedToast("当前分享字段为空，暂不可用"));
        assertFalse(screen.text(), ShadowToast.showedToast("复制成功"));
    }
}
