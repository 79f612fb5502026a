/*
 * Opens round-table meeting rooms through MeetingNavigator after signing in, and checks what each
 * room shows. The cases cover who is on stage, a guest's co-host invitation and acceptance, the
 * host's applicant and online student lists, the badge counting co-host applications and the mic
 * icons in student rows. openRoom and context are package-visible helpers that the other meeting
 * tests also use. context reaches the room's components through the activity's
 * LiveContextViewModel, and send drives the room with custom IM messages.
 */
package com.valvoza.teacher.ui.galmenix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import app.galmenix.plugin.context.LiveContext;
import app.galmenix.plugin.context.LiveContextViewModel;
import app.galmenix.plugin.jump.MeetingNavigator;
import app.live.meeting.components.MeetingContextKtKt;
import app.live.meeting.info.MeetingTeacherInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.trtc.TRTCCloud;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController;
import com.valvoza.teacher.ui.galmenix.R;
import com.valvoza.teacher.ui.galmenix.common.student.GalmeNixStudentDialog;
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper;
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.StudentListComponent;
import kotlin.jvm.JvmClassMappingKt;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Meeting room: the live tab's call of the "XTUI:galmenix-ui" component opens a round-table lesson's room. */
public class MeetingRoomTest extends ServerTest {
    /**
     * Uses the first demo app id; the two-argument form takes another app id.
     */
    static Screen openRoom(String aliveId) {
        return openRoom("app_demo01", aliveId);
    }

    private static Screen openRoom(String appId, String aliveId) {
        // Camera and microphone are granted before the room opens, so the room's permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screen screen = Screen.signIn("13800000002");
        // The lectureLayout entry is tapped only when it is on screen, followed by a 1.5 s wait.
        if (screen.find("lectureLayout") != null) screen.click("lectureLayout").waitFor(1500);
        // Jumps from whichever activity is on top, then allows 2 s for the room to load.
        MeetingNavigator.INSTANCE.jumpToMeeting(appId, aliveId, screen.top());
        return screen.waitFor(2000);
    }

    static LiveContext context(Screen screen) {
        // ViewModelProvider returns the activity's existing view model of this class when there is
        // one, so the context read here is the room's own.
        return new ViewModelProvider((FragmentActivity) screen.top()).get(LiveContextViewModel.class).getLiveContext();
    }

    @Test
    public void theLecturerEntersTheRoundTableAndSeesWhoIsAtIt() {
        Screen screen = openRoom("l_demo03");
        assertTrue(screen.text(), screen.top() instanceof GalmeNixRoomMeetingActivity);
        // the seeded guest on stage, then the lecturer, who hosts the lesson and so enters on stage
        assertEquals(List.of("王老师 on", "演示讲师 on"), stage(screen));
        // TRTCCloud.sharedInstance returns the shared instance, so the room's state can be read
        // from it.
        assertTrue("in the TRTC room", TRTCCloud.sharedInstance(screen.top()).isInRoom());
        // The seeded lesson has no red packet, and that must not raise the red packet request
        // error toast.
        assertTrue("no red packet is no error", !ShadowToast.showedToast("请求红包异常，请重试"));
    }

    /**
     * Each teacher becomes its name plus " on" or " off" in list order, so a single equals check
     * covers both the order and the stage state.
     */
    private static List<String> stage(Screen screen) {
        List<String> names = new ArrayList<>();
        for (MeetingTeacherInfo t : MeetingContextKtKt.meetingTeacherList(context(screen)).getUserList().getValue()) {
            names.add(t.getUserName() + (t.getOnStage() ? " on" : " off"));
        }
        return names;
    }

    /** The host 王老师 invites the lecturer (a guest at the table) to co-host through the meeting's IM group. */
    private static Screen invitedGuest() {
        // A lesson of the second app, where the signed-in lecturer is a guest and not the host.
        Screen screen = openRoom("app_demo02", "l_demo05");
        assertTrue(screen.text(), screen.top() instanceof GalmeNixRoomMeetingActivity);
        // The invitation's targetTeacherId is the signed-in lecturer's id, so this client is the
        // one being invited.
        send("{\"teacherId\":\"t_wang\",\"teacherName\":\"王老师\",\"targetTeacherId\":\"u_teacher01\"}", "inviteJoinLive");
        return screen.waitFor(1000);
    }

    /** Sends a custom message of that type to the meeting's IM group. */
    private static void send(String data, String type) {
        // The type string is passed as the message's description argument, and the data as its
        // bytes.
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), type, null);
        // Sent to group id "0" with no single receiver and priority 1; an error in the callback
        // throws an AssertionError.
        V2TIMManager.getMessageManager().sendMessage(message, null, "0", 1, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override public void onProgress(int progress) {}
            @Override public void onSuccess(V2TIMMessage m) {}
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
        });
    }

    @Test
    public void aGuestIsInvitedToCoHostByTheHost() {
        Screen screen = invitedGuest();
        assertTrue(screen.text(), screen.find("主讲人邀请你连麦") != null);
        // The controller's inviting flag must be set, as well as the prompt being shown.
        assertTrue(MeetingContextKtKt.myselfJoinLiveController(context(screen)).isInvitingJoinLive());
    }

    @Test
    public void theGuestAcceptsAndGoesOnStage() {
        ShadowToast.reset();
        Screen screen = invitedGuest().click("接受");
        // Polls for up to 5 s for the connected toast after accepting.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("已连麦"); i++) screen.waitFor(100);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("已连麦"));
        assertTrue(MeetingContextKtKt.myselfJoinLiveController(context(screen)).isOnStage());
    }

    @Test
    public void theHostOpensTheStudentListAndTheOnlineStudents() {
        Screen screen = openRoom("l_demo03");
        LiveContext live = context(screen);
        // the live starts (the group's start message); the broadcasting scene's students button opens the applicants
        live.getComponent(JvmClassMappingKt.getKotlinClass(LiveStateController.class)).changeBroadcastingState(true);
        // The 500 ms wait lets the broadcasting scene show its toolkit before its students button
        // is tapped.
        screen.waitFor(500).click("toolkit_student_join_live");
        for (int i = 0; i < 50 && screen.find("学员小李") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.find("学员小李") != null);
        // The online students drawer is opened directly on the same live context.
        GalmeNixStudentDialog.Companion.show(live);
        for (int i = 0; i < 50 && screen.find("学员小王") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.find("学员小王") != null);
    }

    /** Two students' co-host applications in one message count 2 on the host's co-host button. */
    @Test
    public void twoApplicationsCountTwoOnTheCoHostButton() {
        Screen screen = openRoom("l_demo03");
        context(screen).getComponent(JvmClassMappingKt.getKotlinClass(LiveStateController.class)).changeBroadcastingState(true);
        screen.waitFor(500);
        // One message carries a JSON array of two applicants, and the badge must count both of
        // them.
        send("[{\"from_user_id\":\"u_student01\"},{\"from_user_id\":\"u_student02\"}]", "apply_connect");
        for (int i = 0; i < 50 && screen.find("toolkit_student_join_live_count") == null; i++) screen.waitFor(100);
        // A missing badge yields null, so the assertion fails with the screen text instead of a
        // cast or null error.
        TextView badge = (TextView) screen.waitFor(300).find("toolkit_student_join_live_count");
        assertEquals(screen.text(), "2", badge == null ? null : badge.getText().toString());
    }

    /** The online list was shown while co-hosting was off (rows show the muted mic); once the host turns
     *  co-hosting on, a reloaded row shows the normal mic again. */
    @Test
    public void anOnlineStudentsRowShowsTheMicOnceCoHostingIsOn() {
        Screen screen = openRoom("l_demo03");
        LiveContext live = context(screen);
        live.getComponent(JvmClassMappingKt.getKotlinClass(LiveStateController.class)).changeBroadcastingState(true);
        StudentListComponent coHosting = MeetingComponentHelper.INSTANCE.getMicToggleController(live);
        // Co-hosting is turned off before the list first loads, so its rows are drawn with the
        // muted mic.
        coHosting.setEnabled(false);
        GalmeNixStudentDialog.Companion.show(live);
        for (int i = 0; i < 50 && screen.find("学员小王") == null; i++) screen.waitFor(100);
        assertEquals(screen.text(), R.drawable.micMuted, micOf(screen, "学员小王"));

        // as the co-host switch's success does; the online count then changes and the list reloads
        coHosting.setEnabled(true);
        MeetingComponentHelper.INSTANCE.getStudentInfoPanel(live).setOnlineCount(3);
        // Polls until the reloaded row no longer shows the muted mic, for up to 5 s.
        for (int i = 0; i < 50 && micOf(screen, "学员小王") == R.drawable.micMuted; i++) screen.waitFor(100);
        assertEquals(R.drawable.galmenix_meeting_mic_volume, micOf(screen, "学员小王"));
    }

    /**
     * Takes the parent of the view showing the name as the row, which assumes the name view sits
     * directly in it, and reads the row's linkMicIm image.
     */
    private static int micOf(Screen screen, String name) {
        View row = (View) screen.find(name).getParent();
        ImageView mic = row.findViewById(R.id.linkMicIm);
        // Robolectric's shadow records the resource id the drawable was loaded from, which can be
        // compared with R.drawable constants.
        return shadowOf(mic.getDrawable()).getCreatedFromResId();
    }
}
