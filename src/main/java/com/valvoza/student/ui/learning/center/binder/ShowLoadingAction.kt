/*
 * Wraps the fragment's showLoading call as a no-argument function, the counterpart to
 * ItemClickErrorHandler hiding it.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.merchant.core.ui.loading.showLoading

internal class ShowLoadingAction(private val adapterProvider: AdapterProvider) : Function0<Unit> {

    override fun invoke() = showLoading()

    private fun showLoading() = adapterProvider.fragment.showLoading()
}
