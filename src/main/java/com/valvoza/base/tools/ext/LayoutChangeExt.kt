package com.valvoza.base.tools.ext

import android.app.Activity

/** Runs [action] after each layout of the activity's window that changes its size (rotation, split screen). */
fun Activity.doOnLayoutChange(action: () -> Unit) {
    window.decorView.addOnLayoutChangeListener { _, l, t, r, b, ol, ot, or, ob ->
        if (r - l != or - ol || b - t != ob - ot) action()
    }
}
