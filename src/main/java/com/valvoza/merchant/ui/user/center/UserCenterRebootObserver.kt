/*
 * Reboots through CharacterManager on each successful logout result that reaches it, and the Unit
 * payload is not read.
 */
package com.valvoza.merchant.ui.user.center

import androidx.lifecycle.Observer
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.CharacterManager

object UserCenterRebootObserver : Observer<BaseViewModel.Success<Unit>> {
    override fun onChanged(it: BaseViewModel.Success<Unit>) {
        CharacterManager.reboot()
    }
}
