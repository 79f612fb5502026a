/*
 * Typed shortcuts that look up components registered in a LiveContext by their class. The lookups
 * fall into two groups. Nullable ones go through getComponent and leave callers to handle a
 * missing component. The others go through requireComponent, for components that callers treat as
 * mandatory.
 */
package app.galmenix.scene

import androidx.fragment.app.FragmentActivity
import app.galmenix.plugin.context.LiveContext
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.components.ClearScreenComponent
import com.valvoza.teacher.ui.galmenix.common.components.im.IMComponent
import com.valvoza.teacher.ui.galmenix.common.components.live.LiveComponent
import com.valvoza.teacher.ui.galmenix.common.controllers.IMController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveController
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController
import com.valvoza.teacher.ui.galmenix.common.scene.GalmeNixSceneController

val LiveContext.liveController: LiveController
    get() = requireComponent(LiveController::class)

val LiveContext.liveComponent: LiveComponent?
    get() = getComponent(LiveComponent::class)

val LiveContext.clearScreen: ClearScreenComponent?
    get() = getComponent(ClearScreenComponent::class)

val LiveContext.imComponent: IMComponent?
    get() = getComponent(IMComponent::class)

val LiveContext.imController: IMController
    get() = requireComponent(IMController::class)

/**
 * This is the same ActivityHolder lookup as the nullable activity property, but it goes through
 * requireComponent instead of yielding null.
 */
fun LiveContext.requireActivity(): FragmentActivity =
    requireComponent(ActivityHolder::class).activity

val LiveContext.activity: FragmentActivity?
    get() = getComponent(ActivityHolder::class)?.activity

/**
 * LiveRoomInfo is registered directly as a component rather than wrapped in a holder, so its own
 * class is the key.
 */
val LiveContext.roomInfo: LiveRoomInfo?
    get() = getComponent(LiveRoomInfo::class)

/**
 * Passes an error message along to requireComponent for the case where room info has not been
 * registered.
 */
fun LiveContext.requireRoomInfo(): LiveRoomInfo {
    return requireComponent(LiveRoomInfo::class, "无法获取直播间信息")
}

val LiveContext.sceneController: GalmeNixSceneController?
    get() = getComponent(GalmeNixSceneController::class)

val LiveContext.liveStateController: LiveStateController
    get() = requireComponent(LiveStateController::class)
