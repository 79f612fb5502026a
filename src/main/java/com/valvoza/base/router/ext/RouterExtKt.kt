package com.valvoza.base.router.ext

import android.app.Activity
import component.bridge.sendResult

/** Hands the map back to the component call that opened this screen, then closes it. */
fun Activity.finishWithResultMap(map: Map<String, Any>) {
    sendResult(map)
    finish()
}
