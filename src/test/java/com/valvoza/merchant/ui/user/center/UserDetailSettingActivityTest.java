package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.user.center.compliance.MultiDeviceManageActivity;
import com.valvoza.merchant.ui.user.center.compliance.UserDetailSettingActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The mine tab's settings list the devices the merchant is signed in on, this one first and marked. */
@Config(qualifiers = "h1600dp")
public class UserDetailSettingActivityTest extends ServerTest {
    @Test
    public void settingsListTheSignedInDevices() throws IOException {
        login("demo1234");
        Screen screen = UserNoticeActivityTest.mineTab().click("设置").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof UserDetailSettingActivity);

        screen.click("登录设备管理").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof MultiDeviceManageActivity);
        RecyclerView list = screen.top().findViewById(R.id.recycleView);
        assertEquals(screen.text(), 2, list.getAdapter().getItemCount());
        assertEquals("Android (本机)", deviceName(list, 0));
        assertEquals("Android ", deviceName(list, 1));
        assertNotNull(screen.text(), screen.find("移除"));
    }

    private static String deviceName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.device_name)).getText().toString();
    }
}
