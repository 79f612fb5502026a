/*
 * Reads intent extras and fragment arguments as typed values, and wraps activity setup so that a
 * thrown error is logged and then, by default, shown in a toast before the activity finishes. The
 * required lookup throws with a message built by XEArguments, and the remaining getters forward to
 * optional or required.
 */
package com.valvoza.base.tools.app

import android.app.Activity
import android.os.Parcelable
import androidx.fragment.app.Fragment
import android.widget.Toast
import app.log.logStack
import app.util.exception.friendlyMessage
import app.util.exception.throwIllegalState

/**
 * Catches every Throwable, including Errors, logs its stack, then passes it to onFailure when one
 * is given; nothing is rethrown.
 */
fun <T: Activity> T.initCatching(action: T.() -> Unit, onFailure: ((Throwable) -> Unit)? = null) {
    try {
        action()
    } catch (exception: Throwable) {
        exception.logStack()
        onFailure?.invoke(exception)
    }
}

/**
 * Runs [action]; on failure optionally shows a toast and finishes the activity.
 */
fun <T: Activity> T.initCatching(
    toastIfFailure: Boolean = true,
    errorMessage: String? = null,
    finishActivityIfFailure: Boolean = true,
    action: T.() -> Unit,
) {
    initCatching(action) {
        if (toastIfFailure) {
            // The given errorMessage takes precedence; friendlyMessage is used only when
            // errorMessage is null.
            Toast.makeText(this, errorMessage ?: it.friendlyMessage(), Toast.LENGTH_SHORT).show()
        }
        if (finishActivityIfFailure) {
            finish()
        }
    }
}

fun <T> Activity.optional(name: String): T? {
    // Yields null when the intent, its extras or the key is absent.
    return intent?.extras?.get(name) as? T
}

/**
 * Throws an illegal state error built from [XEArguments] when the extra is missing.
 */
fun <T> Activity.required(name: String): T {
    // A missing key gives, for name "id", an illegal state error with the message "missing extra:
    // id".
    return intent?.extras?.get(name) as? T ?: throwIllegalState(XEArguments.getRequiredExtraErrorMessage(name))
}

fun <T> Activity.getArgument(name: String): T? = optional(name)

fun <T> Fragment.getArgument(name: String): T? = arguments?.get(name) as? T

/**
 * Without a distinct JVM name, this would clash with Activity.getArgument, which also compiles to
 * a function taking (Activity, String).
 */
@JvmName("getArgumentOf")
fun <T> getArgument(activity: Activity, name: String): T? = activity.optional(name)

fun <T : Parcelable> getParcelableArgument(activity: Activity, name: String): T? = activity.intent?.getParcelableExtra(name)

object XEArguments {
    fun getRequiredExtraErrorMessage(name: String) = "missing extra: $name"
}

fun <T> Activity.getRequiredExtra(name: String): T = required(name)
