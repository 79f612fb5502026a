/*
 * Exercises the push-ui component through CC calls against the stub server. setPushSwitchState
 * must write msg_open on the server and the account's push switch. getPushSwitchState must copy
 * the server value into the account. checkPushPermission must show a prompt whose button opens
 * UserNoticeActivity. Before each test a user with a token, an account, a character and a shop are
 * stored. The helpers read the stub user's settings object and pump the main looper between waits.
 */
package app.push.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.account.UserInfoStore;
import app.account.store.AccountManager;
import app.shop.net.RequestConfig;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.google.gson.JsonObject;
import com.valvoza.merchant.app.MainActivity;
import com.valvoza.merchant.core.AppCore;
import com.valvoza.merchant.core.account.CharacterInfo;
import com.valvoza.merchant.core.account.CharacterManager;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.account.consumer.AccountInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.user.center.UserNoticeActivity;
import java.io.IOException;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The push-ui component keeps the push switch on the server and in the account, and asks to turn push on. */
@Config(qualifiers = "h900dp")
public class PushUiPluginTest extends ServerTest {
    @Before
    public void signIn() throws IOException {
        // Logs in on the stub server and copies the returned b_user_id and token into both the
        // user store and the account, so both carry the same identity.
        JsonObject data = login("demo1234").getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        UserInfoStore.INSTANCE.saveUserInfo(user, false);
        AccountInfo account = new AccountInfo();
        account.setUserId(user.getB_user_id());
        account.setToken(user.getToken());
        AccountManager.INSTANCE.saveAccountInfo(account);
        CharacterManager.INSTANCE.setCharacterInfo(new CharacterInfo(CharacterManager.CHARACTER_BUSINESS));
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);
        // With the user, account, character and shop stored, the request config is given AppCore's
        // provider.
        RequestConfig.ConfigHolder.updateProvider(new AppCore.AppConfigProvider());
    }

    @Test
    public void switchIsStoredReadBackAndOffAsksToOpen() throws InterruptedException {
        Screen screen = Screen.launch();
        // The agreement button is tapped only when it is shown, so the test runs either way.
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof MainActivity);
        // A one-element array lets the lambda hand its result out. The callback runs on the main
        // thread, so a result can arrive only while tick idles the main looper.
        CCResult[] set = {null};
        CC.obtainBuilder("push-ui").setActionName("setPushSwitchState").setParams(Collections.singletonMap("state", 0))
                .build().callAsyncCallbackOnMainThread((cc, r) -> set[0] = r);
        // Up to 100 ticks of about 30 ms each, so roughly 3 s, before the result is asserted.
        for (int i = 0; i < 100 && set[0] == null; i++) tick();
        assertNotNull(set[0]);
        assertTrue(set[0].getCode() + " " + set[0].getErrorMessage(), set[0].isSuccess());
        // After state 0, the server's msg_open and the account's switch must both read 0.
        assertEquals(0, settings().get("msg_open").getAsInt());
        assertEquals(0, AccountManager.INSTANCE.getAccountInfo().getPushSwitch());

        // The server value is changed directly to 1. callAsync gives no result, so the loop polls
        // the account until its switch follows.
        settings().addProperty("msg_open", 1);
        CC.obtainBuilder("push-ui").setActionName("getPushSwitchState").build().callAsync();
        for (int i = 0; i < 100 && AccountManager.INSTANCE.getAccountInfo().getPushSwitch() != 1; i++) tick();
        assertEquals(1, AccountManager.INSTANCE.getAccountInfo().getPushSwitch());

        // Sets the server back to 0 and waits for the account to follow, so push is off before the
        // permission check.
        settings().addProperty("msg_open", 0);
        CC.obtainBuilder("push-ui").setActionName("getPushSwitchState").build().callAsync();
        for (int i = 0; i < 100 && AccountManager.INSTANCE.getAccountInfo().getPushSwitch() != 0; i++) tick();
        // checkPushPermission is a synchronous call. After 300 ms its pushOpenNow button is
        // tapped, and UserNoticeActivity must end up on top.
        CC.obtainBuilder("push-ui").setActionName("checkPushPermission").build().call();
        screen.waitFor(300).click("pushOpenNow");
        assertTrue(screen.text(), screen.settle().top() instanceof UserNoticeActivity);
    }

    @Test
    public void aRefusedSetLeavesTheSwitchAndFails() throws InterruptedException {
        // Every stored session's token becomes "expired". The set must then fail, and the
        // account's switch must keep 1.
        StubServer.records("sessions").forEach(s -> s.addProperty("token", "expired"));
        CCResult[] set = {null};
        CC.obtainBuilder("push-ui").setActionName("setPushSwitchState").setParams(Collections.singletonMap("state", 0))
                .build().callAsyncCallbackOnMainThread((cc, r) -> set[0] = r);
        for (int i = 0; i < 100 && set[0] == null; i++) tick();
        assertFalse(set[0].isSuccess());
        assertEquals(1, AccountManager.INSTANCE.getAccountInfo().getPushSwitch());
    }

    @Test
    public void theSwitchStateCallIsAnswered() throws InterruptedException {
        // With the server at 0, the callback form of getPushSwitchState must answer success and
        // leave the account at 0.
        settings().addProperty("msg_open", 0);
        CCResult[] got = {null};
        CC.obtainBuilder("push-ui").setActionName("getPushSwitchState").build()
                .callAsyncCallbackOnMainThread((cc, r) -> got[0] = r);
        for (int i = 0; i < 100 && got[0] == null; i++) tick();
        assertNotNull(got[0]);
        assertTrue(got[0].getCode() + " " + got[0].getErrorMessage(), got[0].isSuccess());
        assertEquals(0, AccountManager.INSTANCE.getAccountInfo().getPushSwitch());
    }

    private static JsonObject settings() {
        // Takes the first stub user that has a settings object. orElseThrow fails the test if
        // there is none. The tests change values in this object to change what the server reports.
        JsonObject user = StubServer.records("users").stream().filter(u -> u.has("settings")).findFirst().orElseThrow();
        return user.getAsJsonObject("settings");
    }

    private static void tick() throws InterruptedException {
        // Runs the main looper's queued tasks, then sleeps 30 ms so background requests can
        // progress.
        ShadowLooper.idleMainLooper();
        Thread.sleep(30);
    }
}
