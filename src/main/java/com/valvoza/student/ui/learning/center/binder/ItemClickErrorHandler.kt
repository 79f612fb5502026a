package com.valvoza.student.ui.learning.center.binder

import com.valvoza.base.tools.ext.ActivityExt
import com.valvoza.merchant.core.ui.loading.showLoading

internal class ItemClickErrorHandler(private val adapterProvider: AdapterProvider) :
    Function1<Throwable, Unit> {

    /**
     * The throwable is not inspected; every failure is handled the same way.
     */
    override fun invoke(it: Throwable) {
        // requireActivity throws if the fragment is no longer attached.
        val activity = adapterProvider.fragment.requireActivity()
        ActivityExt.runDelayed(activity, 800L) {
            adapterProvider.fragment.showLoading()
        }
    }
}
