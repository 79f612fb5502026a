package com.valvoza.student.ui.bigclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.robolectric.RuntimeEnvironment;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.bigclass.api.BigClassUIApi;
import com.valvoza.student.ui.bigclass.presenter.LivePresenter;
import com.valvoza.student.ui.bigclass.ui.LiveClassActivity;
import com.valvoza.student.ui.bigclass.ui.LiveReviewActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** I2: a lesson in class opens the live classroom, which joins the room (TRTC stand-in) as the server's room data says. */
public class BigClassRoomTest extends ServerTest {
    private static Screen classList() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return BigClassListTest.showClassList(BigClassListTest.signInAsStudent());
    }

    @Test
    public void aLessonInClassEntersItsRoom() {
        Screen screen = classList();
        screen.click("第二课：语法基础").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof LiveClassActivity);
        assertTrue("entered the room", ((LiveClassActivity) screen.top()).isInRoom());
        assertNotNull(screen.text(), screen.find("第二课：语法基础"));
        assertEquals(10002, LivePresenter.Companion.getRoomInfo().getRoomID());
        assertEquals("王老师", LivePresenter.Companion.getRoomInfo().getTeacherNickname());
    }

    @Test
    public void aLessonTheStudentDoesNotTakeIsRefused() {
        Screen screen = classList();
        BigClassUIApi.INSTANCE.openBigClassLivingRoom("bl_missing", "app_demo01", 10009, "别人的课", 1);
        screen.waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof LiveClassActivity);
        assertTrue(!((LiveClassActivity) screen.top()).isInRoom());
        assertNotNull(screen.text(), screen.find("课节不存在"));
    }

    @Test
    public void byLessonAnEndedLessonPlaysItsReplayAndAnUpcomingOneWaits() {
        Screen screen = classList();
        screen.click("全部班课").waitFor(1000).click("tv_filter").waitFor(500).click("按课节").waitFor(500);

        screen.click("[icon] 面试答疑").waitFor(500);
        assertEquals("开课前30分钟内可进入教室", ShadowToast.getTextOfLatestToast());

        screen.click("[icon] 第一课：环境搭建").waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof LiveReviewActivity);
        assertNotNull(screen.text(), screen.find("Java 系列班课：第一课：环境搭建"));
    }
}
