package com.valvoza.merchant.ui.order

import androidx.lifecycle.Observer
import com.valvoza.base.ui.base.BaseViewModel
import i.h.a.c.e1

/**
 * Stateless singleton, so one instance can be shared by every failure stream.
 */
object FailureObserver : Observer<BaseViewModel.Failure> {
    override fun onChanged(failure: BaseViewModel.Failure) {
        e1.I(failure.errorMsg)
    }
}
