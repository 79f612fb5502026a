/*
 * Drives the lecturer's home class tab against the stub server through Screen. classTab signs in
 * with the lecturer's phone number and switches to the lecture view when the home offers it. It
 * then opens the class tab, which is the starting point for these tests and for the chat,
 * file-box, lesson-group and quiz tests. The tests cover the calendar's lessons and week arrows,
 * the full class list leading to a single-class page, entering a live room, the lesson search, and
 * LivePresenter's class list filtered by status.
 */
package com.valvoza.teacher.ui.torvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.valvoza.base.ui.base.BaseViewModel;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController;
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo;
import com.valvoza.teacher.ui.torvotra.model.UserInfo;
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter;
import com.valvoza.teacher.ui.torvotra.ui.LiveClassActivity;
import com.valvoza.teacher.ui.torvotra.ui.LiveSearchActivity;
import com.valvoza.teacher.ui.torvotra.ui.SingleLessonsActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The teacher home's class tab (CC XTUI:torvotra-ui obtainBigClassList) lists the lessons the lecturer teaches. */
public class TeacherClassTabTest extends ServerTest {
    static Screen classTab() {
        Screen screen = Screen.signIn("13800000002");
        // The lecture switch is tapped only when the home shows it; otherwise the tab is opened
        // directly, so either home layout works.
        if (screen.find("lectureLayout") != null) screen.click("lectureLayout").waitFor(1500);
        return screen.click("班课").waitFor(1500);
    }

    @Test
    public void classTabListsTheLecturersLessonsAndOpensASingleClass() {
        Screen screen = classTab();
        assertNotNull("today's lesson on the calendar: " + screen.text(), screen.find("讲师课：开班导学"));
        // The stub data holds this lesson too, but in a class the lecturer doesn't teach, so it
        // must stay off the tab.
        assertNull("a class the lecturer doesn't teach: " + screen.text(), screen.find("第二课：语法基础"));

        screen.click("全部班课").waitFor(1500);
        screen.click("[icon] 讲师课：单课答疑").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof SingleLessonsActivity);
        assertNotNull(screen.text(), screen.find("讲师单课"));
        assertNotNull("its instructor: " + screen.text(), screen.find("演示讲师"));
    }

    /** A single class whose lesson starts tomorrow: its grey 进入教室 takes no tap, so no room opens. */
    @Test
    public void aSingleClassNotOpenYetKeepsItsGreyButtonInert() {
        // Camera and microphone are granted first, so a room that did open would not be held back
        // by a permission prompt. Staying on SingleLessonsActivity therefore shows that the button
        // itself did nothing.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen screen = classTab();
        screen.click("全部班课").waitFor(1500);
        screen.click("[icon] 讲师课：单课答疑").waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof SingleLessonsActivity);

        screen.click("进入教室").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof SingleLessonsActivity);
    }

    @Test
    public void theCalendarMovesToAWeekWithNoLessonsAndBack() {
        Screen screen = classTab().click("iv_next");
        // The next week loads asynchronously, so this polls up to 50 times every 100 ms for both
        // the empty note and the back arrow, instead of using one fixed wait.
        for (int i = 0; i < 50 && (screen.find("暂无课节") == null || screen.find("iv_pre") == null); i++) screen.waitFor(100);
        assertNotNull("an empty day's note: " + screen.text(), screen.find("暂无课节"));
        assertNotNull("the week's arrows stay: " + screen.text(), screen.find("iv_pre"));

        screen.click("iv_pre");
        // Going back reloads the current week, and the loop polls for the lesson again with the
        // same limit.
        for (int i = 0; i < 50 && screen.find("讲师课：开班导学") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("讲师课：开班导学"));
    }

    @Test
    public void aLessonInClassEntersTheClassroom() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen screen = classTab();
        screen.click("讲师课：开班导学").waitFor(1500);

        assertTrue(screen.text(), screen.top() instanceof LiveClassActivity);
        // isInRoom confirms that the join finished, not only that the activity started. The extra
        // wait after it lets the member list fill.
        assertTrue("entered the room: " + screen.text(), ((LiveClassActivity) screen.top()).isInRoom());
        screen.waitFor(1000);
        String self = LivePresenter.Companion.getRoomInfo().getUserId();
        assertTrue("the lecturer is the room's teacher: " + self, LivePresenter.Companion.getRoomInfo().isTeacher(self));
        // The member list is searched by the room's own user id, and it must hold that id as
        // online with the Teacher role.
        UserInfo member = MemberDataController.INSTANCE.findUserByUserId(self);
        assertTrue("the room's users hold the lecturer, online: " + MemberDataController.INSTANCE.getMemberData().size(),
                member != null && member.isOnline() && member.getRole() == UserInfo.Role.Teacher);
    }

    @Test
    public void theLessonSearchListsTheLecturersClassesHoldingTheKeywordAndKeepsIt() {
        classTab();
        Screen search = Screen.open(LiveSearchActivity.class);
        search.type("searchContent", "单课").click("搜索").waitFor(1500);

        assertNotNull(search.text(), search.find("讲师课：单课答疑"));
        assertNull(search.text(), search.find("[icon] 讲师课：开班导学"));
        // Clearing the field before 取消 is what closes the search. top() may already be null or
        // only finishing, so both are accepted.
        search.type("searchContent", "").click("取消");
        assertTrue("an empty field closes the search", search.top() == null || search.top().isFinishing());
    }

    /** The list of lessons in class holds the lecturer's lesson on now, not those still to come. */
    @Test
    public void theClassListOfAStatusHoldsOnlyItsLessons() {
        Screen screen = classTab();
        // classTab runs first so the presenter asks as the signed-in lecturer. The presenter is
        // used on its own, outside any screen.
        LivePresenter presenter = new LivePresenter();
        presenter.getClassList(LivePresenter.ClassStatus.Starting, "", 1, false, "");
        // The answer arrives through LiveData, so this polls getClassListSuc for up to 5 s. If it
        // is still null, the error value goes into the assertion message.
        for (int i = 0; i < 50 && presenter.getClassListSuc().getValue() == null; i++) screen.waitFor(100);

        BaseViewModel.Success<BaseViewModel.DataPage<ClassItemInfo>> page = presenter.getClassListSuc().getValue();
        assertNotNull("no answer: " + presenter.getClassListError().getValue(), page);
        // page.getData() is the DataPage and its getData() holds the rows. Exactly one row is
        // expected, the lesson in class now.
        assertEquals(1, page.getData().getData().size());
        assertEquals("讲师课：开班导学", page.getData().getData().get(0).getLessonTitle());
    }
}
