/*
 * Shows the message of each observed presenter failure as a toast; as a stateless object, one
 * instance serves every registration.
 */
package com.valvoza.merchant.ui.user.center

import androidx.lifecycle.Observer
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseViewModel

object UserCenterFailureObserver : Observer<BaseViewModel.Failure> {
    override fun onChanged(it: BaseViewModel.Failure) {
        toastText(it.message)
    }
}
