/*
 * Reads and writes the account's push switch for a CC component call, running each request in a
 * GlobalScope coroutine and answering with sendFailure or sendSuccess. Both paths read the account
 * info from AccountManager, change pushSwitch and store it back with replaceAccountInfo.
 */
package com.valvoza.merchant.ui.push

import i.i0.b.i.call.sendFailure
import i.i0.b.i.call.sendSuccess
import app.account.store.AccountManager
import com.billy.cc.core.component.CC
import com.valvoza.merchant.ui.push.api.PushApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// 推送开关
class PushSwitchStateHelper {
    fun getPushState(cc: CC) {
        GlobalScope.launch {
            try {
                val rep = PushApi.getPushState()
                val accountInfo = AccountManager.getAccountInfo()
                // A null data field throws here and is caught, so the stored switch keeps its old
                // value and the call fails.
                accountInfo.pushSwitch = rep!!.component1()
                AccountManager.replaceAccountInfo(accountInfo)
            } catch (e: Throwable) {
                cc.sendFailure()
                // Returning here skips sendSuccess, so each call answers the caller once.
                return@launch
            }
            cc.sendSuccess()
        }
    }

    fun setPushSwitchState(state: Int, cc: CC) {
        GlobalScope.launch {
            try {
                PushApi.setPushState(state)
            } catch (e: Throwable) {
                cc.sendFailure()
                return@launch
            }
            // The local switch changes only after the request returns without throwing, so a
            // failed write leaves the stored value as it was.
            val accountInfo = AccountManager.getAccountInfo()
            accountInfo.pushSwitch = state
            AccountManager.replaceAccountInfo(accountInfo)
            cc.sendSuccess()
        }
    }
}
