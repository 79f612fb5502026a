/*
 * Brings a merchant to the assets page and checks a withdrawal there. toAssets logs in through the
 * server, stores the returned user id and token, marks the account as a business one and selects
 * the shop app_demo01 before launching the app. The test first leaves the withdraw page without
 * acting and expects 520.00 to be unchanged. It then withdraws 100 and expects 520.00 − 100 =
 * 420.00.
 */
package com.valvoza.merchant.ui.payment.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.account.UserInfoStore;
import com.google.gson.JsonObject;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The home grid's 资产 tile opens the assets page; 提现 withdraws to the bound WeChat and the page shows what is left, leaving it keeps the amount. */
@Config(qualifiers = "h900dp")
public class PaymentCenterTest extends ServerTest {
    /**
     * Shared with BillsTest, it returns the Screen once the usable amount reads 520.00, or after
     * about five seconds of polling, and asserts nothing itself.
     */
    static Screen toAssets() throws IOException {
        JsonObject data = login("demo1234").getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        // The account, character and shop stores are filled here, before Screen.launch below.
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);

        Screen screen = Screen.launch().click("button_agree").waitFor(1000).click("资产");
        for (int i = 0; i < 50 && !"520.00".equals(text(screen, "tv_enterprise_usable_amount")); i++) screen.waitFor(100);
        return screen;
    }

    /**
     * Returns an empty string when the id is not on screen, so callers can compare with equals
     * without a null check; a view with that id that is not a TextView fails the cast.
     */
    static String text(Screen screen, String id) {
        TextView view = (TextView) screen.find(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void leavingWithdrawKeepsAndWithdrawingLowersTheUsableAmount() throws IOException {
        Screen screen = toAssets();
        assertTrue(screen.text(), screen.top() instanceof PaymentActivity);
        assertEquals("12,890.00", text(screen, "tv_own_total_revenue"));

        screen.click("shapeTv");
        // Polls for the activity type, because the back step only needs the withdraw page to be on
        // top, not its content.
        for (int i = 0; i < 50 && !(screen.top() instanceof WithdrawActivity); i++) screen.waitFor(100);
        screen.back();
        for (int i = 0; i < 50 && !(screen.top() instanceof PaymentActivity); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof PaymentActivity);
        assertEquals("520.00", text(screen, "tv_enterprise_usable_amount"));

        screen.click("shapeTv").waitFor(800);
        assertTrue(screen.text(), screen.top() instanceof WithdrawActivity);
        assertEquals("可提现金额：¥520.00", text(screen, "tv_can_mention_money"));
        assertEquals("演示老师", text(screen, "tv_wxName"));

        // Withdraws 100 to the bound account, and 520.00 − 100 leaves the 420.00 checked below;
        // the one-second wait covers the return to the assets page.
        screen.type("nameInput", "王老师").type("fixEdit", "100").click("srl_btn").waitFor(300).click("确定").waitFor(1000);

        assertTrue(screen.text(), screen.top() instanceof PaymentActivity);
        assertEquals("420.00", text(screen, "tv_enterprise_usable_amount"));
    }
}
