/*
 * Builds the LiveContext for the pusher room in landscape and in portrait. Both builders install a
 * UI config, register the shared pusher components through registerComponents, and put a
 * SceneFactory that creates the broadcasting scene for that orientation. They differ only in the
 * UI config, the scene, and the landscape status-bar call. Other code looks up components by class
 * key, for example through livePusherController.
 */
package com.valvoza.teacher.ui.galmenix.pusher.components

import androidx.appcompat.app.AppCompatActivity
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.ExitRoomComponent
import com.valvoza.teacher.ui.galmenix.common.components.PusherControllerInterface
import com.valvoza.teacher.ui.galmenix.common.components.PusherSetupComponent
import com.valvoza.teacher.ui.galmenix.common.components.VideoQualityController
import com.valvoza.teacher.ui.galmenix.common.components.install
import com.valvoza.teacher.ui.galmenix.common.model.PortUiConfig
import com.valvoza.teacher.ui.galmenix.common.model.PusherUiConfig
import com.valvoza.teacher.ui.galmenix.meeting.controllers.MeetingController
import com.valvoza.teacher.ui.galmenix.pusher.controllers.LivePusherController
import com.valvoza.teacher.ui.galmenix.pusher.scene.LivePusherLandBroadcastingScene
import com.valvoza.teacher.ui.galmenix.pusher.scene.LivePusherPortBroadcastingScene

/**
 * This runs after install, so each component is put into a context that already has its activity
 * and UI config.
 */
private fun registerComponents(liveContext: LiveContext) {
    val setupComponent = PusherSetupComponent()
    liveContext.put(PusherSetupComponent::class, setupComponent)

    val exitRoomComponent = LivePusherExitRoomComponent()
    liveContext.put(ExitRoomComponent::class, exitRoomComponent)

    val videoQuality = VideoQualityHelper()
    liveContext.put(VideoQualityController::class, videoQuality)

    // A single LivePusherController instance is registered under three keys. Lookups by
    // LivePusherController, MeetingController or PusherControllerInterface therefore all return
    // the same object.
    val pusherController = LivePusherController()
    liveContext.put(LivePusherController::class, pusherController)
    liveContext.put(MeetingController::class, pusherController)
    liveContext.put(PusherControllerInterface::class, pusherController)
}


fun createLandContext(activity: AppCompatActivity): LiveContext {
    val liveContext = LiveContext()
    liveContext.install(activity, PusherUiConfig())
    registerComponents(liveContext)

    // Only the landscape context turns off light status-bar mode.
    com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(activity, false)

    val sceneFactory = SceneFactory { LivePusherLandBroadcastingScene() }
    liveContext.put(SceneFactory::class, sceneFactory)
    return liveContext
}

fun createPortContext(activity: AppCompatActivity): LiveContext {
    val liveContext = LiveContext()
    liveContext.install(activity, PortUiConfig())
    registerComponents(liveContext)

    val sceneFactory = SceneFactory { LivePusherPortBroadcastingScene() }
    liveContext.put(SceneFactory::class, sceneFactory)
    return liveContext
}

/**
 * Shortcut for the controller registered in registerComponents, used by ChangeLecturerController
 * to update the live status.
 */
fun LiveContext.livePusherController(): LivePusherController =
    get(LivePusherController::class)
