package com.valvoza.merchant.ui.account;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import app.account.UserInfoStore;
import com.valvoza.base.ui.widget.CodeVerifyView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** The older login screens: the phone page asks the server for a code, the code page signs in with it. */
public class OlderLoginScreensTest extends ServerTest {
    @Test
    public void phonePageSendsTheCodeAndTheCodePageSignsIn() {
        Screen screen = Screen.open(LoginWxNoPhoneBindActivity.class);

        screen.type("acu_login_phone_input", "13800000001").click("login_submit_new").waitFor(1000);
        assertTrue("the code page is shown", screen.top() instanceof LoginCodeActivity);

        CodeVerifyView code = (CodeVerifyView) screen.find("login_code_content_new");
        for (int i = 0; i < 6; i++) ((EditText) code.getChildAt(i)).setText(String.valueOf("123456".charAt(i)));
        screen.waitFor(1000);

        assertTrue("the session is stored", UserInfoStore.INSTANCE.hasToken());
    }
}
