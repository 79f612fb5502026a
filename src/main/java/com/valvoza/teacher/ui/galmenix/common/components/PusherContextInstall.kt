package com.valvoza.teacher.ui.galmenix.common.components

import androidx.appcompat.app.AppCompatActivity
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.ActivityHolder
import com.valvoza.teacher.ui.galmenix.common.components.im.IMComponent
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.controllers.IMController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController
import com.valvoza.teacher.ui.galmenix.common.controllers.RemoteConfigController
import com.valvoza.teacher.ui.galmenix.common.live.TrtcSdk
import com.valvoza.teacher.ui.galmenix.common.model.PusherUiConfig

/** Registers the pusher room's base components (activity, TRTC live, IM, live state) and its screen form. */
fun LiveContext.install(activity: AppCompatActivity, uiConfig: PusherUiConfig) {
    addComponent(ActivityHolder::class, ActivityHolder(activity))
    addComponent(PusherUiConfig::class, uiConfig)
    addComponent(IMComponent::class, IMComponent())
    addComponent(LiveComponent::class, LiveComponent(TrtcSdk(activity)))
    addComponent(IMController::class, IMController())
    addComponent(LiveController::class, LiveController())
    addComponent(LiveStateController::class, LiveStateController())
    addComponent(RemoteConfigController::class, RemoteConfigController())
}
