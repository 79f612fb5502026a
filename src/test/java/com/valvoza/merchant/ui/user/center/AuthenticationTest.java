/*
 * Signs in by API, saves an account with a phone number and nation code, then goes mine tab,
 * settings, device management and removes a device. Confirming the removal must open
 * AuthenticationActivity; requesting a code, typing one and going on must come back to the device
 * list with one entry left. The saved AccountInfo is written before the mine tab opens, so the
 * pages below find the phone number already stored.
 */
package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import app.account.store.AccountManager;
import com.valvoza.merchant.core.account.consumer.AccountInfo;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.account.phone.change.view.AuthenticationActivity;
import com.valvoza.merchant.ui.user.center.compliance.MultiDeviceManageActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Removing a signed-in device asks first for the code sent to the merchant's phone. */
@Config(qualifiers = "h1600dp")
public class AuthenticationTest extends ServerTest {
    @Test
    public void removingADeviceAsksForTheSmsCode() throws IOException {
        login("demo1234");
        AccountInfo account = new AccountInfo();
        account.setPhone_name("13800000001");
        account.setNation_code("86");
        AccountManager.INSTANCE.saveAccountInfo(account);
        // mineTab comes from UserNoticeActivityTest, so changes to how it signs in or lands change
        // this test's start.
        Screen screen = UserNoticeActivityTest.mineTab().click("设置").waitFor(500).click("登录设备管理").waitFor(500);
        // The second click lands on the warning dialog's message, which confirms the removal and
        // leads on to the code page.
        screen.click("移除").waitFor(300).click("移除设备后，在相应设备上登录的账号会进行强制下线").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof AuthenticationActivity);

        // Requesting a code comes before typing it, and the 1800 ms wait covers the check and the
        // return to the device list.
        screen.click("getVcbtn").waitFor(300).type("input", "123456").click("nextStep").waitFor(1800);
        assertTrue(screen.text(), screen.top() instanceof MultiDeviceManageActivity);
        RecyclerView list = screen.top().findViewById(R.id.recycleView);
        // One row left means the device list was reloaded after the removal was confirmed.
        assertEquals(screen.text(), 1, list.getAdapter().getItemCount());
    }
}
