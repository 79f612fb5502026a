/*
 * Shows each failure's message as a short toast, one shared instance serving any failure LiveData.
 */
package com.valvoza.merchant.ui.order

import androidx.lifecycle.Observer
import com.valvoza.base.ui.base.BaseViewModel
import com.blankj.utilcode.util.ToastUtils

object FailureObserver : Observer<BaseViewModel.Failure> {
    override fun onChanged(failure: BaseViewModel.Failure) {
        ToastUtils.showShort(failure.message)
    }
}
