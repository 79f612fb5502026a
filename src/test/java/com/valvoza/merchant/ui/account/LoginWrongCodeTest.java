package com.valvoza.merchant.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.UserInfoStore;
import com.valvoza.merchant.start.Screen;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** A code other than the one the server sent is refused, and the user stays on the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginWrongCodeTest {
    @BeforeClass
    public static void server() throws IOException {
        StubServer.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void wrongCodeIsRefused() {
        Screen screen = Screen.launch();
        LoginActivityTest.smsLogin(screen, "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoStore.INSTANCE.hasToken());
        assertTrue(screen.top() instanceof LoginActivity);
    }
}
