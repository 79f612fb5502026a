package com.valvoza.base.tools.ext

import android.view.View
import android.widget.TextView
import com.valvoza.merchant.core.AppEnvironment

/** The environment switch: shown with the environment's name in debuggable builds only. */
fun View.bindEnvironment(environment: String) {
    visibility = if (AppEnvironment.isDebuggable()) View.VISIBLE else View.GONE
    (this as? TextView)?.text = environment
}
