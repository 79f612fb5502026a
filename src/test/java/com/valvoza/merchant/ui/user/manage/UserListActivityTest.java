package com.valvoza.merchant.ui.user.manage;

import static org.junit.Assert.assertTrue;

import app.account.UserInfoStore;
import com.google.gson.JsonObject;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.user.manage.list.UserListActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job D5: the home grid's 用户 tile opens the customer list with the seed shop's customers. */
@Config(qualifiers = "h900dp")
public class UserListActivityTest extends ServerTest {
    @Test
    public void userTileListsTheShopsCustomers() throws IOException {
        JsonObject data = login("demo1234").getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);

        Screen screen = Screen.launch().click("button_agree").waitFor(1000).click("用户");
        for (int i = 0; i < 50 && screen.find("访客丙") == null; i++) screen.waitFor(100);

        assertTrue(screen.text(), screen.top() instanceof UserListActivity);
        assertTrue(screen.text(), screen.find("学员甲") != null && screen.find("学员乙") != null && screen.find("访客丙") != null);
    }
}
