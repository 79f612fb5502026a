package com.valvoza.teacher.ui.galmenix.meeting;

import static com.valvoza.teacher.ui.galmenix.meeting.MeetingRoomTest.context;
import static com.valvoza.teacher.ui.galmenix.meeting.MeetingRoomTest.openRoom;
import static org.junit.Assert.assertTrue;

import com.tencent.trtc.TRTCCloud;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController;
import com.valvoza.teacher.ui.galmenix.common.student.GalmeNixStudentDialog;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Meeting room, its host's tools: starting the live, the students drawer's muted list and search. The start runs
 * first: after another room of this class's run its countdown publishes nothing (not yet found why).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeetingHostToolsTest extends ServerTest {
    /** The round table's host starts the live: the start button's countdown, then the live goes on air and the host's stream is published. */
    @Test
    public void theHostStartsTheLive() {
        Screen screen = openRoom("l_demo03");
        LiveStateController state = context(screen).getComponent(JvmClassMappingKt.getKotlinClass(LiveStateController.class));
        for (int i = 0; i < 20 && screen.find("btn_start_publishing") == null; i++) screen.waitFor(250);
        assertTrue(screen.text(), !state.isBroadcasting() && screen.find("btn_start_publishing") != null);
        TRTCCloud trtc = TRTCCloud.sharedInstance(screen.top());
        screen.click("btn_start_publishing");
        for (int i = 0; i < 40 && !trtc.isPublishing(); i++) screen.waitFor(250);
        assertTrue("publishing after the countdown", trtc.isPublishing());
        assertTrue(screen.text(), screen.find("btn_start_publishing") == null);
    }

    /** The students drawer's 禁言学员 tab lists the muted student; its search box opens with its input. */
    @Test
    public void theStudentsDrawerListsTheMutedStudentAndSearches() {
        Screen screen = openRoom("l_demo03");
        GalmeNixStudentDialog.Companion.show(context(screen));
        screen.waitFor(1500).click("禁言学员").waitFor(1500);
        assertTrue(screen.text(), screen.find("forbiddenAction") != null && screen.find("学员小李") != null);
        screen.click("在线学员").waitFor(500).click("searchContent");
        for (int i = 0; i < 50 && screen.find("inputView") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.find("inputView") != null);
    }
}
