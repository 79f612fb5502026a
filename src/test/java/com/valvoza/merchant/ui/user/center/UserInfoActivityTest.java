package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.account.UserInfoStore;
import com.google.gson.JsonObject;
import com.valvoza.merchant.app.MainActivity;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import org.junit.Test;

/** Job E2: the mine tab's header opens the profile, with the merchant's name and phone. */
public class UserInfoActivityTest extends ServerTest {
    @Test
    public void headerOpensTheProfile() throws IOException {
        JsonObject data = login("demo1234").getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        user.setPhone_name(data.get("phone_name").getAsString());
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof MainActivity);

        screen.click("我的").waitFor(500).click("userInfoName").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof UserInfoActivity);
        assertEquals(screen.text(), "13800000001", text(screen, R.id.accountPhone));
        assertEquals(screen.text(), "演示商家", text(screen, R.id.nickname));
    }

    private static String text(Screen screen, int id) {
        return ((TextView) screen.top().findViewById(id)).getText().toString();
    }
}
