/*
 * Acts as the error callback for a row tap: it ignores the throwable and hides the fragment's
 * loading indicator 800 ms later through the host activity.
 */
package com.valvoza.student.ui.learning.center.binder

import app.ext2.runDelayed
import com.valvoza.merchant.core.ui.loading.hideLoading

/** The row tap's error callback (ItemClickListener's). */
internal typealias ItemClickCallback = ItemClickErrorHandler

internal class ItemClickErrorHandler(private val adapterProvider: AdapterProvider) :
    Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        // requireActivity throws if the fragment is detached.
        val activity = adapterProvider.fragment.requireActivity()
        activity.runDelayed(800L) {
            adapterProvider.fragment.hideLoading()
        }
    }
}
