/*
 * Signs in as the student, enters the shop 演示网校, opens its live course, checks the details page
 * shows the start time, then enters the live room.
 */
package com.valvoza.student.ui.smain;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.slive.details.SLiveDetailsActivity;
import com.valvoza.student.ui.slive.liveroom.SLiveRoomWebActivity;
import org.junit.Test;

/** The student main's live course opens its live's details (title, start time), and 立即进入 the live's room. */
public class StudentLiveCourseTest extends ServerTest {
    @Test
    public void theLiveCourseOpensItsDetailsAndRoom() {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500).click("演示网校").waitFor(1500).click("直播答疑");
        // Polls up to 50 times at 200 ms, about 10 s, until the details page is on top and its
        // enter button exists, so the start-time check below does not race the page load.
        for (int i = 0; i < 50 && !(screen.top() instanceof SLiveDetailsActivity && screen.find("btnEnterLiveRoom") != null); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof SLiveDetailsActivity);
        assertNotNull(screen.text(), screen.find("开播时间：2024.01.04 10:00"));
        screen.click("btnEnterLiveRoom");
        // The same bounded poll, this time for the live room page.
        for (int i = 0; i < 50 && !(screen.top() instanceof SLiveRoomWebActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof SLiveRoomWebActivity);
    }
}
