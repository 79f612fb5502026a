package com.valvoza.merchant.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.shop.net.RequestConfig;
import com.valvoza.merchant.core.AppCore;
import com.valvoza.merchant.core.account.privacy.PrivacyDialog;
import com.valvoza.merchant.start.Screen;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Job A1: the start, from the launcher page to the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void server() throws IOException {
        StubServer.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void consentRunsTheStartThenSignsIn() {
        Screen screen = Screen.launch();
        assertTrue(screen.top() instanceof SplashActivity);
        assertNotNull("the privacy consent shows", screen.find("button_agree"));
        assertFalse(RequestConfig.ConfigHolder.getProvider() instanceof AppCore.AppConfigProvider);

        screen.click("button_agree").waitFor(300);

        assertTrue(PrivacyDialog.INSTANCE.isAgreed());
        assertTrue("the start-up work ran", RequestConfig.ConfigHolder.getProvider() instanceof AppCore.AppConfigProvider);
        assertTrue("sign-in called back and the splash closed", screen.top() == null || !(screen.top() instanceof SplashActivity));
    }
}
