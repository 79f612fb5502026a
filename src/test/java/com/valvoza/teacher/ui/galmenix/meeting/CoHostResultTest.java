/*
 * Feeds a "connect_result" group custom message straight into attachStudentJoin and checks what it
 * does to the room: the toast, the size of the teacher list and the student join controller's
 * current user. attach opens the meeting room and empties the teacher list first, so a reload
 * shows up as a change. It then runs the suspend call inside the activity's lifecycle coroutine
 * scope and waits a fixed 1.5 s for its effects. The "action" field of the JSON payload selects
 * which case runs.
 */
package com.valvoza.teacher.ui.galmenix.meeting;

import static com.valvoza.teacher.ui.galmenix.meeting.MeetingRoomTest.context;
import static com.valvoza.teacher.ui.galmenix.meeting.MeetingRoomTest.openRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import app.galmenix.plugin.context.LiveContext;
import app.galmenix.scene.message.GroupCustomMessage;
import app.live.meeting.components.MeetingContextKtKt;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper;
import com.valvoza.teacher.ui.galmenix.meeting.controllers.AttachStudentJoinKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Meeting room: a student's co-host result reaches the host's room (attachStudentJoin). */
public class CoHostResultTest extends ServerTest {
    private static Screen attach(String data) {
        Screen screen = openRoom("l_demo03");
        LiveContext live = context(screen);
        // Empties the list, so that a size of 2 afterwards can only come from the reload the
        // message triggers.
        MeetingContextKtKt.meetingTeacherList(live).getUserList().setValue(java.util.Collections.emptyList());
        GroupCustomMessage message = new GroupCustomMessage("connect_result", data, null);
        // attachStudentJoin is a suspend function, so from Java it is called with the continuation
        // the launched coroutine passes to the lambda. The lifecycle scope ties the call to the
        // room activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) screen.top()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, cont) -> AttachStudentJoinKt.attachStudentJoin(live, message, cont));
        // Completion is not awaited; the fixed wait has to cover the call and any loading it
        // starts.
        return screen.waitFor(1500);
    }

    /** A connected student: the teachers at the table are reloaded, the host is told and the student is current. */
    @Test
    public void aConnectedStudentIsAnnouncedAndTheTableReloaded() {
        // Clears the recorded toasts, so showedToast only matches toasts raised by this test.
        ShadowToast.reset();
        Screen screen = attach("{\"action\":\"connect_success\",\"user_id\":\"u_student01\",\"user_name\":\"学员小李\"}");
        LiveContext live = context(screen);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("“学员小李”已连麦"));
        // After the reload, the list holds two teachers.
        assertEquals(2, MeetingContextKtKt.meetingTeacherList(live).getUserList().getValue().size());
        // The payload's user_id becomes the controller's current user.
        assertEquals("u_student01", MeetingComponentHelper.INSTANCE.getStudentJoinLiveController(live).getCurrentUserId().getValue());
    }

    /** An interrupted link names the student; with no sender the target user becomes current. */
    @Test
    public void anInterruptedLinkNamesTheStudent() {
        ShadowToast.reset();
        // This payload has no user_id: the toast uses student_name, and target_user_id becomes the
        // current user.
        Screen screen = attach("{\"action\":\"interrupt_connect\",\"student_name\":\"学员小王\",\"target_user_id\":\"u_student02\"}");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("“学员小王”结束连麦"));
        assertEquals("u_student02", MeetingComponentHelper.INSTANCE.getStudentJoinLiveController(context(screen)).getCurrentUserId().getValue());
    }
}
