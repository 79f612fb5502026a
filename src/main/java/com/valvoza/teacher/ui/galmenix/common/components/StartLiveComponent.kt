package com.valvoza.teacher.ui.galmenix.common.components

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.plugin.context.LiveContext
import com.valvoza.app.sdk.account.AccountManager

/** The steps of starting the live a room may take over: a check before, and work on start and on success. */
abstract class StartLiveComponent : BaseLiveComponent() {
    open fun prepareStartLive(startLive: (Any?) -> Unit) = startLive(null)

    open suspend fun onStartLive(data: Any?) {}

    open suspend fun onStartLiveSuccess(data: Any?) {}
}

/** The signed-in lecturer's id. */
fun LiveContext.currentTeacherId(): String = AccountManager.getUserId().orEmpty()
