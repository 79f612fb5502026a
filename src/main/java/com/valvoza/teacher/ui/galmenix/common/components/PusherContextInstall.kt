package com.valvoza.teacher.ui.galmenix.common.components

import androidx.appcompat.app.AppCompatActivity
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.ActivityHolder
import app.galmenix.scene.LiveComponentStopper
import app.live.meeting.components.UserListManager
import com.valvoza.teacher.ui.galmenix.meeting.components.live.MeetingRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.im.IMComponent
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.controllers.IMController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController
import com.valvoza.teacher.ui.galmenix.common.controllers.RemoteConfigController
import com.valvoza.teacher.ui.galmenix.common.live.TrtcSdk
import com.valvoza.teacher.ui.galmenix.common.model.PusherUiConfig
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingVideoQualityController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.MyselfJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.StudentJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.MeetingStudentListDialogController
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.StudentListComponent

/** Registers the pusher room's base components (activity, TRTC live and users, IM, live state, co-hosting) and its screen form. */
fun LiveContext.install(activity: AppCompatActivity, uiConfig: PusherUiConfig) {
    addComponent(ActivityHolder::class, ActivityHolder(activity))
    addComponent(PusherUiConfig::class, uiConfig)
    addComponent(IMComponent::class, IMComponent())
    // One TrtcSdk is shared by the local live and the room's TRTC users (the video area's slots).
    val trtcSdk = TrtcSdk(activity)
    addComponent(LiveComponent::class, LiveComponent(trtcSdk))
    addComponent(UserListManager::class, UserListManager())
    addComponent(MeetingRoomComponent::class, MeetingRoomComponent(trtcSdk))
    addComponent(IMController::class, IMController())
    addComponent(LiveController::class, LiveController())
    addComponent(LiveStateController::class, LiveStateController())
    addComponent(RemoteConfigController::class, RemoteConfigController())
    // The start button's countdown ends in this component's stop(): the room's start steps and publishing the stream.
    addComponent(LiveComponentStopper::class, StartLiveSteps())
    // What the rooms' panels look up: the config panel's clarity and the lecturer's own co-hosting state, the students' co-host list.
    addComponent(MeetingVideoQualityController::class, MeetingVideoQualityController())
    addComponent(MyselfJoinLiveController::class, MyselfJoinLiveController())
    addComponent(StudentListComponent::class, StudentListComponent())
    addComponent(StudentJoinLiveController::class, StudentJoinLiveController())
    addComponent(MeetingStudentListDialogController::class, MeetingStudentListDialogController())
}
