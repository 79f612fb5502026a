/*
 * Reacts to the logout result: on success it calls UserInfoStore.logout(), and on failure it casts
 * the error to BaseViewModel.Failure and toasts its errorMessage.
 */
package com.valvoza.merchant.ui.shop.create

import androidx.lifecycle.Observer
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseViewModel
import app.account.UserInfoStore

object ExitObserver : Observer<Result<List<@JvmWildcard Any?>>> {

    override fun onChanged(it: Result<List<@JvmWildcard Any?>>) {
        it.exceptionOrNull().let<Throwable?, Unit> { failure ->
            if (failure == null) UserInfoStore.logout()
            else toastText((failure as BaseViewModel.Failure).errorMessage)
        }
    }
}
