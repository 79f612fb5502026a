package com.valvoza.app.core.ui.splash;

import static org.junit.Assert.assertFalse;

import com.valvoza.app.core.privacy.PrivacyManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** The consumer version's start: its own consent, then the start-up work and the sign-in. */
public class ConsumerSplashTest extends ServerTest {
    @Test
    public void consentRunsTheStartAndSignsIn() {
        PrivacyManager.INSTANCE.resetPermitted();
        Screen screen = Screen.open(SplashActivity.class);

        screen.click("button_agree").waitFor(2000);

        assertFalse("the sign-in took over", screen.top() instanceof SplashActivity);
    }
}
