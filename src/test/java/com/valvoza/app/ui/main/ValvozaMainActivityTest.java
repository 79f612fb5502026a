package com.valvoza.app.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/**
 * Job K1's main screen. No first-commit code opens ValvozaMainActivity (MyStudyFragment only compares the top
 * screen's name with it), so after the start and a student's sign-in the test opens it itself.
 */
public class ValvozaMainActivityTest extends ServerTest {
    @Test
    public void theMainShowsItsTabsAndTheUnreadBadgeFromTheServer() {
        Screen screen = Screen.launch().click("button_agree").waitFor(1500);
        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", "13800000001").type("codeInput", "demo1234").click("login").waitFor(1500);
        screen.click("stuLayout").waitFor(1500);

        screen.top().startActivity(new Intent(screen.top(), ValvozaMainActivity.class));
        for (int i = 0; i < 30 && screen.find("userInfoName") == null; i++) screen.waitFor(200);

        assertTrue(screen.text(), screen.top() instanceof ValvozaMainActivity);
        assertNotNull(screen.text(), screen.find("我的"));
        assertNotNull(screen.text(), screen.find("userInfoName"));
        assertNotNull(screen.text(), screen.find("2"));  // the unread count of the server's message list
    }
}
