package com.valvoza.student.ui.messagecenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi;
import com.valvoza.student.ui.messagecenter.message.CourseMessageActivity;
import org.junit.Test;

/** The course message page (CC message-center-ui jumpCourseMessagePage) lists the student's course and circle messages from the server stand-in. */
public class CourseMessageTest extends ServerTest {
    @Test
    public void courseMessagePageListsTheStudentsMessages() {
        Screen screen = Screen.launch().click("button_agree").waitFor(1500);
        // before a sign-in the server refuses the list and the page says so
        MessageCenterUIApi.INSTANCE.jumpCourseMessagePage();
        for (int i = 0; i < 50 && screen.find("消息加载失败") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("消息加载失败"));
        screen.back().waitFor(500);

        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", "13800000001").type("codeInput", "demo1234").click("login").waitFor(1500);
        screen.click("stuLayout").waitFor(1500);
        MessageCenterUIApi.INSTANCE.jumpCourseMessagePage();
        for (int i = 0; i < 50 && (screen.find("基础视频课更新了第 3 节") == null || screen.find("学员甲回复了你") == null); i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof CourseMessageActivity);
        assertNotNull(screen.text(), screen.find("基础视频课更新了第 3 节"));
        assertNotNull(screen.text(), screen.find("去直播间"));  // the live reminder's entrance
        assertNotNull(screen.text(), screen.find("学员甲回复了你"));  // the circle row's detail
    }
}
