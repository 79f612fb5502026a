package com.valvoza.student.ui.learning.center.binder

import com.valvoza.merchant.core.ui.loading.dismissLoading

/** Runs 800 ms after a row's jump: the loading its tap showed goes. */
internal class ItemClickDebounce(private val adapterProvider: AdapterProvider) : Function0<Unit> {

    override fun invoke() = adapterProvider.fragment.dismissLoading()
}
