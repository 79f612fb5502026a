/*
 * Wraps a suspend action so a loading indicator is shown on the main thread before it runs, and
 * errors are reported through ErrorMessageUtil by default.
 */
package com.valvoza.app.core.ui.utils

import android.app.Activity
import com.valvoza.base.tools.coroutine.launchCatching
import com.valvoza.base.tools.coroutine.withMain
import com.valvoza.base.tools.exception.ErrorMessageUtil
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading

fun Activity?.launchCatchingLoading(
    onStart: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = { ErrorMessageUtil.showError(it) },
    action: suspend () -> Unit,
) {
    launchCatching(
        this,
        onStart,
        onError,
        {
            this?.let { withMain { it.hideLoading() } }
        },
        {
            // Loading is shown before action starts; with a null Activity, only action runs.
            this?.let { withMain { it.showLoading() } }
            action()
        },
    )
}
