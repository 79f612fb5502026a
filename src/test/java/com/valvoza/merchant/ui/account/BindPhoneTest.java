package com.valvoza.merchant.ui.account;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.account.UserInfoStore;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvoza.client.sdk.core.service.account.LoginResponse;
import com.valvoza.merchant.ui.account.controller.LoginPageController;
import com.valvoza.merchant.start.Screen;
import java.io.IOException;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Bind phone, as AccountUIApi.bindPhone opens it: a wrong code is refused, the sent one binds and the page answers. */
public class BindPhoneTest extends ServerTest {
    /** Starts the program past the consent, then signs in on the server by password and stores the login as the app does. */
    static Screen signIn() throws IOException {
        Screen screen = Screen.launch().click("button_agree").waitFor(500);
        JsonObject data = passwordLogin("demo1234").getAsJsonObject("data");
        LoginPageController.Companion.saveAccountResult(4, new Gson().fromJson(data, LoginResponse.Data.class));
        return screen;
    }

    static JsonObject passwordLogin(String password) throws IOException {
        return login(password);
    }

    /** Opens the login page at a target page through "account-ui", as AccountUIApi does; the answer lands in result[0]. */
    static CCResult[] open(Screen screen, String targetPage) {
        CCResult[] result = {null};
        Activity before = screen.top();
        CC.obtainBuilder("account-ui").setActionName("showLoginActivity").setParams(Collections.singletonMap("targetPage", targetPage))
                .build().callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        assertNotSame(before, screen.settle().top());
        return result;
    }

    @Test
    public void wrongCodeIsRefusedAndTheSentCodeBinds() throws IOException {
        Screen screen = signIn();
        CCResult[] result = open(screen, "bindPhone");
        Activity page = screen.top();
        screen.type("phoneInput", "13900000002").click("getCode").waitFor(800);
        screen.type("codeInput", "000000").click("login");
        for (int i = 0; i < 50 && !ShadowToast.showedToast("验证码错误"); i++) screen.waitFor(100);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("验证码错误"));
        assertNull("no answer yet", result[0]);

        screen.type("codeInput", "123456").click("login").waitFor(800);
        assertTrue(result[0].isSuccess());
        assertEquals("13900000002", UserInfoStore.INSTANCE.getUserInfo().getPhone_name());
        assertTrue("the page answered and closed", page.isFinishing());
    }

    /** The code button counts down once a code is sent: a tap during the countdown sends no second code. */
    @Test
    public void theCodeButtonSendsNoSecondCodeDuringItsCountdown() throws IOException {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        // the seed's other account (the merchant's phone may be bound anew by the test above)
        JsonObject data = login("13800000002", "demo1234").getAsJsonObject("data");
        LoginPageController.Companion.saveAccountResult(4, new Gson().fromJson(data, LoginResponse.Data.class));
        open(screen.waitFor(500), "bindPhone");
        screen.type("phoneInput", "13900000003").click("getCode");
        for (int i = 0; i < 50 && !ShadowToast.showedToast("验证码已发送"); i++) screen.waitFor(100);
        Object sent = sms("13900000003");
        assertNotNull("a code was sent", sent);
        screen.click("getCode").waitFor(1000);
        assertSame("the server's code is the first one", sent, sms("13900000003"));
    }

    private static Object sms(String phone) {
        return StubServer.records("sms").stream().filter(r -> phone.equals(r.get("phone").getAsString())).findFirst().orElse(null);
    }
}
