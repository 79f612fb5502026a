package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.LiveComponentStopper
import com.valvoza.app.sdk.account.AccountManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The steps of starting the live a room may take over: a check before, and work on start and on success. */
abstract class StartLiveComponent : BaseLiveComponent() {
    open fun prepareStartLive(startLive: (Any?) -> Unit) = startLive(null)

    open suspend fun onStartLive(data: Any?) {}

    open suspend fun onStartLiveSuccess(data: Any?) {}
}

/** Starts a pusher room's live (the start button's countdown ends here): the room's start steps around publishing the stream. */
class StartLiveSteps : LiveComponentStopper() {
    override suspend fun stop() {
        val steps = liveContext.getComponent(StartLiveComponent::class) ?: return super.stop()
        val data = suspendCancellableCoroutine<Any?> { c -> steps.prepareStartLive { c.resume(it) } }
        steps.onStartLive(data)
        super.stop()
        steps.onStartLiveSuccess(data)
    }
}

/** The signed-in lecturer's id. */
fun LiveContext.currentTeacherId(): String = AccountManager.getUserId().orEmpty()
