/*
 * Passes a user id to another activity as an intent extra and reads it back, finishing the
 * receiving activity when the id is missing.
 */
package com.valvoza.merchant.ui.user.manage.utils

import android.app.Activity
import org.jetbrains.anko.startActivity

internal const val EXTRA_USER_ID = "user_id"

fun Activity.requireString(name: String, onAbsent: (() -> Unit)? = null): String? {
    val value = intent?.getStringExtra(name)

    // Null, empty or whitespace-only values run onAbsent, finish the activity and return null.
    if (value.isNullOrBlank()) {
        onAbsent?.invoke()
        finish()

        return null
    }

    return value
}

internal fun Activity.requireUserId(): String? {
    return requireString(EXTRA_USER_ID) {}
}

internal inline fun <reified T : Activity> Activity.startActivityWithUserId(userId: String) {
    startActivity<T>(
        EXTRA_USER_ID to userId
    )
}
