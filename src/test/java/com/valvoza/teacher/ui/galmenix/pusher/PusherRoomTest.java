package com.valvoza.teacher.ui.galmenix.pusher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.valvoza.app.ui.GalmeNixRoomLandscapeActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.tmain.TeacherMainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J3 pusher room: the teacher home's Live tab (CC teacher:portrait-live-ui) lists the lecturer's lives; a landscape one opens its pusher room. */
public class PusherRoomTest extends ServerTest {
    @Test
    public void theLiveTabOpensALandscapeLivesPusherRoom() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(500);
        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", "13800000002").type("codeInput", "demo1234").click("login").waitFor(1500);
        if (screen.find("lectureLayout") != null) screen.click("lectureLayout").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof TeacherMainActivity);

        screen.click("直播答疑：课程规划").waitFor(2000);

        assertTrue(screen.text(), screen.top() instanceof GalmeNixRoomLandscapeActivity);
        // the broadcasting scene is up, with its start button for the lecturer
        assertTrue(screen.text(), screen.find("开始直播") != null);
    }
}
