package com.valvoza.base.tools.app

import app.ext2.toastText
import app.log.logStack
import app.util.exception.friendlyMessage

/** Runs a screen's set-up (T names the screen); a failure is logged and toasted instead of closing the app. */
@Suppress("unused")
inline fun <reified T> initCatchingWithFeedback(block: () -> Unit) {
    runCatching(block).onFailure {
        it.logStack()
        toastText(it.friendlyMessage())
    }
}
