package com.valvoza.merchant.ui.user.center

import androidx.lifecycle.Observer
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

class UserSettingResultObserver : Observer<Result<List<Any>>> {
    companion object {
        val instance = UserSettingResultObserver()
    }
    override fun onChanged(value: Result<List<Any>>) {
        val throwable = value.exceptionOrNull()
        if (throwable == null) {
            // Any success reboots, whatever the list holds.
            CharacterManager.reboot()
        } else {
            val e = throwable as? BaseViewModel.Failure
            // Message order: wrapped ValvozaException, then the throwable as ValvozaException, then
            // the Failure's message, then the throwable's; none gives an empty toast.
            val t = ((e?.error as? ValvozaException) ?: (throwable as? ValvozaException))?.errorMessage() ?: e?.errorMessage ?: throwable.message
            (t ?: "").toastText()
        }
    }
}
