package com.valvoza.base.tools.ext

import android.view.View
import androidx.core.view.isVisible

/** A subscribe button with nothing valid to subscribe to is hidden. */
fun View.reset() {
    isVisible = false
}

/** Shows the subscribe button while the resource can still be added (the pre-check's answer), hides it once added. */
fun View.setSubscribed(canSubscribe: Boolean) {
    isVisible = canSubscribe
}
