package com.valvoza.teacher.ui.galmenix.meeting.components

import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.UserListManager
import app.live.meeting.components.meetingController
import app.live.meeting.components.meetingIMController
import app.live.meeting.components.meetingRoomComponent
import app.live.meeting.components.meetingTeacherList
import app.live.meeting.components.isGuest
import com.valvoza.teacher.ui.galmenix.meeting.components.live.MeetingRoomComponent
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingIMController
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.StudentListComponent
import com.valvoza.teacher.ui.galmenix.common.components.LiveStudentInfoPanel
import com.valvoza.teacher.ui.galmenix.meeting.controllers.LinkMicHintController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.StudentJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.MyselfJoinLiveController

/** The room's user list and media state (TRTC volumes), and the student co-hosting pieces. */
object MeetingComponentHelper {
    fun userStore(liveContext: LiveContext): UserListManager = liveContext.meetingTeacherList()

    fun mediaState(liveContext: LiveContext): MeetingRoomComponent = liveContext.meetingRoomComponent()

    fun getIMController(liveContext: LiveContext): MeetingIMController? = liveContext.meetingIMController()

    fun getStudentListComponent(liveContext: LiveContext): StudentListComponent? =
        liveContext.getComponent(StudentListComponent::class)

    /** The students' co-hosting switch lives with their list. */
    fun getMicToggleController(liveContext: LiveContext) = getStudentListComponent(liveContext)

    /** The local user joined the meeting as a guest (not its host). */
    fun isGuestMode(liveContext: LiveContext): Boolean = liveContext.isGuest()

    /** The room's online students are loaded through its meeting calls. */
    fun getOnlineStudentController(liveContext: LiveContext): MeetingController = liveContext.meetingController()

    /** Who is on stage is reloaded when a student's co-hosting changes. */
    fun getMeetingRoomView(liveContext: LiveContext): MeetingController = liveContext.meetingController()

    fun getStudentJoinLiveController(liveContext: LiveContext): StudentJoinLiveController? =
        liveContext.getComponent(StudentJoinLiveController::class)

    fun getStudentJoinController(liveContext: LiveContext) = getStudentJoinLiveController(liveContext)

    fun studentJoinLiveController(liveContext: LiveContext) = getStudentJoinLiveController(liveContext)

    fun getLinkMicHintController(liveContext: LiveContext): LinkMicHintController? =
        liveContext.getComponent(LinkMicHintController::class)

    /** A guest's own co-hosting (invitations, requests, on stage). */
    fun getGuestJoinLiveController(liveContext: LiveContext): MyselfJoinLiveController? =
        liveContext.getComponent(MyselfJoinLiveController::class)

    fun guestJoinLiveController(liveContext: LiveContext) = getGuestJoinLiveController(liveContext)

    /** The room's users, with listeners told of each change (old list, new list). */
    fun userListSource(liveContext: LiveContext): UserListManager = userStore(liveContext)

    fun getStudentInfoPanel(liveContext: LiveContext): LiveStudentInfoPanel? =
        liveContext.getComponent(LiveStudentInfoPanel::class)
}

/** The room's meeting calls (invitations and acceptance of students' co-hosting). */
fun getMeetingManager(liveContext: LiveContext): MeetingController = liveContext.meetingController()
