/*
 * Brings up the merchant home through a real launch against the stub server and checks the data
 * board's shop name, orders, visitors and income, plus the money formatter's rounding. toHome
 * signs in by API, writes the user, the business character and the chosen shop straight into their
 * stores, then launches, so MainActivity opens on the home without going through the sign-in
 * screens. The other shop tests reuse toHome and text, so changing either changes what they start
 * from.
 */
package com.valvoza.merchant.ui.shop;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.account.UserInfoStore;
import app.format.StringFormatter;
import com.google.gson.JsonObject;
import com.valvoza.merchant.app.MainActivity;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The merchant home tab, as MainActivity shows it after a merchant's start: its data board. */
@Config(qualifiers = "h900dp")
public class ShopMainPageFragmentTest extends ServerTest {
    @Test
    public void boardShowsTodaysOrdersVisitorsAndIncome() throws IOException {
        // toHome gives up after its wait without failing, so if the board never loads, these
        // assertions report the values actually shown.
        Screen screen = toHome();

        assertTrue(screen.text(), screen.top() instanceof MainActivity);
        assertEquals("演示网校", text(screen, "shopNameTv"));
        assertEquals("3", text(screen, "orderTv"));
        assertEquals("2", text(screen, "visitTv"));
        assertEquals("217.90", text(screen, "incomeTv"));
    }

    /**
     * All three stores are written before Screen.launch, so the launched app starts with the
     * signed-in merchant and shop already set; moving the launch earlier would start it without
     * them.
     */
    static Screen toHome() throws IOException {
        // The login response's data object carries the b_user_id and token that are copied into
        // the saved UserInfo below.
        JsonObject data = login("demo1234").getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        // A CharacterInfo built with CHARACTER_BUSINESS puts the account in the merchant role,
        // which the home under test belongs to.
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        // The shop id matches the one ShopListActivityTest expects after picking the demo shop, so
        // both routes land on the same board.
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);

        Screen screen = Screen.launch();
        screen.click("button_agree");
        // Polls up to 50 times at 100 ms until orderTv reads "3", the seeded order count, which
        // marks the board as loaded.
        for (int i = 0; i < 50 && !"3".equals(text(screen, "orderTv")); i++) screen.waitFor(100);
        return screen;
    }

    @Test
    public void incomeRoundsHalfUpToTwoDecimals() {
        assertEquals("118.90", StringFormatter.INSTANCE.formatMoney(118.9));
        // 3.456 rounds at the third decimal: the 6 carries, giving 3.46.
        assertEquals("3.46", StringFormatter.INSTANCE.formatMoney(3.456));
        // 0.125 sits exactly halfway and goes up to 0.13; half-even rounding would give 0.12, so
        // this case tells the two modes apart.
        assertEquals("0.13", StringFormatter.INSTANCE.formatMoney(0.125));
        assertEquals("5.00", StringFormatter.INSTANCE.formatMoney(5.0));
    }

    static String text(Screen screen, String id) {
        TextView view = (TextView) screen.find(id);
        // A view that is not on screen reads as the empty string, not null, so callers can compare
        // with equals without a null check.
        return view == null ? "" : view.getText().toString();
    }
}
