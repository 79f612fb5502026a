/*
 * Builds the LiveContext for a meeting room and provides typed shortcuts for reaching its
 * components. createMeetingContext wraps the activity, creates one TrtcSdk shared by the live and
 * meeting-room components, and then adds the IM, live-state, meeting, student-list and alarm
 * parts, each keyed by a class. The accessor extensions are either require-style or get-style; the
 * get-style ones return null and cover LiveMeetingRoomInfo, MeetingVideoArea and
 * HostJoinLiveController, which this builder does not add, as well as MeetingIMController, which
 * it does add.
 */
package app.live.meeting.components

import app.galmenix.scene.roomInfo

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.app.sdk.account.AccountManager
import app.live.meeting.info.LiveMeetingRoomInfo
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.ActivityHolder
import app.galmenix.scene.LiveComponentStopper
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.im.IMComponent
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.controllers.IMController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController
import com.valvoza.teacher.ui.galmenix.common.controllers.RemoteConfigController
import com.valvoza.teacher.ui.galmenix.common.live.TrtcSdk
import com.valvoza.teacher.ui.galmenix.meeting.components.live.MeetingRoomComponent
import com.valvoza.teacher.ui.galmenix.meeting.components.video.MeetingVideoArea
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingIMController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingLiveStateController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingVideoQualityController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.HostJoinLiveController
import com.valvoza.teacher.ui.galmenix.common.components.AlarmComponent
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.MyselfJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.StudentListComponent
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.MeetingStudentListDialogController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.StudentJoinLiveController

fun AppCompatActivity.createMeetingContext(): LiveContext {
    val context = LiveContext()
    // Wraps the receiver activity in the context, ahead of every other component.
    context.addComponent(ActivityHolder::class, ActivityHolder(this))

    // A single SDK instance is passed to both LiveComponent and MeetingRoomComponent, so both work
    // on the same object.
    val trtcSdk = TrtcSdk(this)

    context.addComponent(IMComponent::class, IMComponent())
    context.addComponent(LiveComponent::class, LiveComponent(trtcSdk))
    context.addComponent(IMController::class, IMController())
    context.addComponent(LiveController::class, LiveController())
    context.addComponent(LiveStateController::class, LiveStateController())
    context.addComponent(RemoteConfigController::class, RemoteConfigController())
    context.addComponent(ExitRoomComponent::class, ExitRoomComponent())
    // Registered under the LiveComponentStopper key, not under its own class, so lookups must use
    // LiveComponentStopper; its stop ends the meeting.
    context.addComponent(LiveComponentStopper::class, MeetingDataLoader())
    // Backs meetingTeacherList(), which HostOnlineStateMask observes for the teacher-online state.
    context.addComponent(UserListManager::class, UserListManager())
    context.addComponent(MeetingRoomComponent::class, MeetingRoomComponent(trtcSdk))
    context.addComponent(MeetingIMController::class, MeetingIMController())
    context.addComponent(MeetingLiveStateController::class, MeetingLiveStateController())
    context.addComponent(MeetingVideoQualityController::class, MeetingVideoQualityController())
    context.addComponent(MyselfJoinLiveController::class, MyselfJoinLiveController())
    context.addComponent(MeetingController::class, MeetingController())
    context.addComponent(StudentListComponent::class, StudentListComponent())
    context.addComponent(StudentJoinLiveController::class, StudentJoinLiveController())
    context.addComponent(MeetingStudentListDialogController::class, MeetingStudentListDialogController())
    context.addComponent(AlarmComponent::class, AlarmComponent())

    return context
}

/**
 * LiveContext ext
 */
fun LiveContext.meetingRoomComponent(): MeetingRoomComponent = requireComponent(MeetingRoomComponent::class)

fun LiveContext.meetingTeacherList(): UserListManager = requireComponent(UserListManager::class)

/**
 * Nullable because createMeetingContext does not add LiveMeetingRoomInfo; it stays null until
 * something else registers it.
 */
fun LiveContext.meetingInfo(): LiveMeetingRoomInfo? = getComponent(LiveMeetingRoomInfo::class)

/**
 * Prefers the room info's userId and falls back to AccountManager when roomInfo or its userId is
 * null.
 */
fun LiveContext.myUserId(): String? = roomInfo?.userId ?: AccountManager.getUserId()

/**
 * A nullable lookup even though createMeetingContext adds MeetingIMController, so callers still
 * have to handle null.
 */
fun LiveContext.meetingIMController(): MeetingIMController? = getComponent(MeetingIMController::class)

/**
 * createMeetingContext does not add MeetingVideoArea or HostJoinLiveController, so this accessor
 * and the next return null until they are added elsewhere.
 */
fun LiveContext.meetingVideoArea() =  getComponent(MeetingVideoArea::class)

fun LiveContext.hostJoinLiveController() = getComponent(HostJoinLiveController::class)

fun LiveContext.myselfJoinLiveController(): MyselfJoinLiveController = requireComponent(MyselfJoinLiveController::class)

fun LiveContext.meetingController(): MeetingController = requireComponent(MeetingController::class)

/**
 * The host role depends only on whether a HostMarker component is present; createMeetingContext
 * adds none, so a context it builds counts as a guest until one is added.
 */
fun LiveContext.isHost(): Boolean = hasComponent(HostMarker::class)

fun LiveContext.isGuest(): Boolean = !isHost()

/**
 * The non-nullable counterpart of meetingInfo, for callers that need the room info to be present.
 */
fun LiveContext.requireMeetingInfo() = requireComponent(LiveMeetingRoomInfo::class)
