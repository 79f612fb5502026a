package com.valvoza.teacher.ui.galmenix.common.components

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.valvoza.base.statistics.StatisticsTracker
import androidx.lifecycle.LifecycleOwner
import app.live.meeting.components.myUserId
import com.valvoza.teacher.ui.galmenix.common.model.PusherUiConfig
import app.galmenix.scene.requireActivity
import app.analytics.trackClickButton
import app.live.message3.LiveCustomMessage
import com.valvoza.teacher.ui.galmenix.common.controllers.IMController
import app.galmenix.plugin.context.LiveContext
import app.live.meeting.components.isHost
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.model.RoomInfoQuery
import com.valvoza.teacher.ui.galmenix.common.controllers.LiveStateController

/**
 * Lookups the room components share: the live state and the local user's role.
 */
object LiveComponentHelper {

    /** Whether the live has started, and for how long (ms) it has been broadcasting. */
    class LiveState(val isStarted: LiveData<Boolean>, val duration: LiveData<Long>) {
        fun isLiving(): Boolean = isStarted.value == true
    }

    fun stateOf(liveContext: LiveContext): LiveState =
        liveContext.requireComponent(LiveStateController::class).let {
            LiveState(it.broadcastingState, it.startBroadcastingTimeMillis)
        }

    /** The room a pusher is in: its app, live and TRTC room. */
    class LiveInfo(val appId: String, val liveId: String, val roomId: String)

    fun liveInfo(liveContext: LiveContext): LiveInfo =
        liveContext.requireComponent(RoomInfoQuery::class).let {
            LiveInfo(it.appId, it.aliveId, liveContext.getComponent(LiveRoomInfo::class)?.roomId.orEmpty())
        }

    /** The local user broadcasts: the pusher room's lecturer or a meeting's host. */
    fun isBroadcast(liveContext: LiveContext): Boolean =
        liveContext.hasComponent(PusherControllerInterface::class) || liveContext.isHost()

    /** Room kinds: a single lecturer's live (the pusher rooms) or a meeting. */
    const val LIVE_TYPE_SINGLE = 1
    const val LIVE_TYPE_MEETING = 2

    fun getLiveType(liveContext: LiveContext): Int =
        if (liveContext.hasComponent(PusherControllerInterface::class)) LIVE_TYPE_SINGLE else LIVE_TYPE_MEETING

    fun isSingleLive(liveType: Int): Boolean = liveType == LIVE_TYPE_SINGLE

    /** The room's live state (started or not). */
    fun liveState(liveContext: LiveContext): LiveStateController = liveContext.requireComponent(LiveStateController::class)

    /** The room's screen, whose lifecycle the room's views follow. */
    fun owner(liveContext: LiveContext): FragmentActivity = liveContext.requireActivity()

    /** The room's IM, which hands its messages to handlers by content type. */
    fun host(liveContext: LiveContext): IMController = liveContext.requireComponent(IMController::class)

    /** The room's click tracking: a button of the lecturer's live page. */
    class Tracker {
        fun track(event: String) = trackClickButton("page_submodule" to "直播", "page_name" to "直播间（讲师）", "page_button" to event)

        fun reportEvent(event: String) = track(event)

        /** The lecturer's action on the live (Pause, End). */
        fun reportAction(action: String) = StatisticsTracker.track("galmenix_liveAction", "action" to action)
    }

    fun getTracker(liveContext: LiveContext): Tracker = Tracker()

    fun tracker(liveContext: LiveContext): Tracker = Tracker()

    fun liveStatus(liveContext: LiveContext): LiveState = stateOf(liveContext)

    /** The room's activity, as the Context popups are built on. */
    fun getContext(liveContext: LiveContext): android.content.Context = liveContext.requireActivity()

    /** The local user's id in the room (the TRTC user id of the room data). */
    fun currentUserId(liveContext: LiveContext): String = liveContext.myUserId().orEmpty()

    /** The key of the local user's video slot. */
    fun selfUniqueId(liveContext: LiveContext): String? = liveContext.myUserId()

    fun lifecycleOwner(liveContext: LiveContext): LifecycleOwner = liveContext.requireActivity()

    /** The video area's settings: a single lecturer's live shows no tools over the picture and fills a portrait screen. */
    class LiveSettings(private val liveContext: LiveContext) {
        fun isToolsVisible(): Boolean = !isSingleLive(getLiveType(liveContext))
        fun isFullScreenAllowed(): Boolean = liveContext.getComponent(PusherUiConfig::class)?.landscape == false
    }

    fun liveSettings(liveContext: LiveContext): LiveSettings = LiveSettings(liveContext)
}

fun getTracker(liveContext: LiveContext) = LiveComponentHelper.getTracker(liveContext)

fun getContext(liveContext: LiveContext) = LiveComponentHelper.getContext(liveContext)

/** Handles the room messages of [contentTypes]. */
fun IMController.on(vararg contentTypes: Int, callback: suspend (Int, LiveCustomMessage) -> Unit) =
    handleCustomMessage(*contentTypes, callback = callback)

/** The room's activity, as the Context popups are built on. */
fun LiveContext.toContext(): android.content.Context = requireActivity()
