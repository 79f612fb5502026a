package com.valvoza.merchant.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import app.account.UserInfoStore;
import com.valvoza.base.ui.widget.CodeVerifyView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older login screens (opened over the start's login page): the phone page asks the server for a code, the code page signs in with it. */
public class OlderLoginScreensTest extends ServerTest {
    @Test
    public void phonePageSendsTheCodeAndTheCodePageSignsIn() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(300);
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, LoginWxNoPhoneBindActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        screen.settle();

        screen.type("acu_login_phone_input", "13800000001").click("login_submit_new");
        for (int i = 0; i < 50 && !(screen.top() instanceof LoginCodeActivity); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof LoginCodeActivity);

        CodeVerifyView code = (CodeVerifyView) screen.find("login_code_content_new");
        for (int i = 0; i < 6; i++) ((EditText) code.getChildAt(i)).setText(String.valueOf("123456".charAt(i)));
        for (int i = 0; i < 50 && !UserInfoStore.INSTANCE.hasToken(); i++) screen.waitFor(100);

        assertTrue("the session is stored", UserInfoStore.INSTANCE.hasToken());
    }

    /** A space typed after a digit on the phone page is dropped: the field keeps only its own separators. */
    @Test
    public void aSpaceTypedOnThePhonePageIsDropped() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(300);
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, LoginWxNoPhoneBindActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        screen.settle();

        EditText phone = (EditText) screen.type("acu_login_phone_input", "1").find("acu_login_phone_input");
        phone.getText().append(" ");
        assertEquals("1", phone.getText().toString());
    }
}
