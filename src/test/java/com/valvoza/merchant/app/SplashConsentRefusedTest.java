package com.valvoza.merchant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Job A1's other branch: no consent, no start. */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentRefusedTest {
    @BeforeClass
    public static void server() throws IOException {
        StubServer.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void refusingConsentClosesTheSplashWithoutStarting() {
        Screen screen = Screen.launch();
        screen.click("button_disagree");

        assertFalse(PrivacyDialog.INSTANCE.isAgreed());
        assertFalse(RequestConfig.ConfigHolder.getProvider() instanceof AppCore.AppConfigProvider);
        assertEquals(null, screen.top());
    }
}
