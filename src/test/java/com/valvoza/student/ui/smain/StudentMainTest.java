package com.valvoza.student.ui.smain;

import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.ui.imagetext.ImageTextActivity;
import com.valvoza.student.ui.shopmain.ShopSelHomeActivity;
import com.valvoza.student.ui.video.VideoPlayActivity;
import org.junit.Test;

/** From the start, a password login that picks the student role and then a shop lands on the student main: subscribed shops with their courses, each opening its page. */
public class StudentMainTest extends ServerTest {
    @Test
    public void aShopRowEntersTheShopAndEachCourseListOpensItsCourses() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof ShopSelHomeActivity);
        screen.click("演示网校").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof StudentMainActivity);

        screen.click("入门图文课");
        for (int i = 0; i < 50 && !(screen.top() instanceof ImageTextActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof ImageTextActivity);

        // opening the course made the shop current through its authorisation and shop pages, which the way back passes
        for (int i = 0; i < 3 && !(screen.top() instanceof StudentMainActivity); i++) screen.back();
        assertTrue(screen.text(), screen.top() instanceof StudentMainActivity);
        screen.click("查看全部").waitFor(1500).click("基础视频课");
        for (int i = 0; i < 50 && !(screen.top() instanceof VideoPlayActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
    }
}
