package com.valvoza.merchant.ui.account;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.UserInfoStore;
import com.valvoza.merchant.start.Screen;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A code other than the one the server sent is refused, and the user stays on the login page. */
public class LoginWrongCodeTest extends ServerTest {
    @Test
    public void wrongCodeIsRefused() {
        Screen screen = Screen.launch();
        LoginActivityTest.smsLogin(screen, "000000");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("验证码错误"));
        assertFalse(UserInfoStore.INSTANCE.hasToken());
        assertTrue(screen.top() instanceof LoginActivity);
    }
}
