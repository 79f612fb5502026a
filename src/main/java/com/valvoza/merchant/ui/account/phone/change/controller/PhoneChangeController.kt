/*
 * Asks the server whether the phone number may be changed, then opens ChangePhoneActivity on the
 * main thread with a "PHONE_CHANGE" int extra. If that fails, it takes a numeric code from the
 * error. Depending on the code, it still opens the screen, shows a fixed toast, or shows the
 * error's own message. It is a suspend function, so the API call runs on the caller's dispatcher.
 */
package com.valvoza.merchant.ui.account.phone.change.controller

import android.content.Context
import android.content.Intent
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.phone.change.model.ChangePhoneApi
import com.valvoza.merchant.ui.account.phone.change.view.ChangePhoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PhoneChangeController {
    suspend fun changePhone(context: Context) {
        // Anything thrown inside lands in onFailure, including a null check result hitting !! or a
        // startActivity error. Those give code -1 unless they are a ValvozaException.
        kotlin.runCatching {
            val check = ChangePhoneApi.checkChangePhoneAvailable()
            withContext(Dispatchers.Main) {
                context.startActivity(Intent(context, ChangePhoneActivity::class.java).apply {
                    putExtra("PHONE_CHANGE", check!!.code)
                })
            }
        }.onFailure {
            // The code comes from a ValvozaException, either wrapped in BaseViewModel.Failure or
            // thrown directly. Any other failure gives -1 and falls to the toast branch.
            val code =
                (((it as? BaseViewModel.Failure)?.error as? ValvozaException) ?: (it as? ValvozaException))?.code
                    ?: -1
            // For example, -2012 opens the screen with -2012 under the same extra key that the
            // success path uses.
            when (code) {
                -2010, -2012 -> withContext(Dispatchers.Main) {
                    context.startActivity(Intent(context, ChangePhoneActivity::class.java).apply {
                        putExtra("PHONE_CHANGE", code)
                    })
                }
                -2011 -> {// 30 天内允许换一次手机号
                    withContext(Dispatchers.Main) {
                        showToast("近30天内更换过手机号，暂时无法更换")
                    }
                }
                else ->
                    withContext(Dispatchers.Main) {
                        // The message is chosen in this order: the ValvozaException's
                        // errorMessage, then Failure.content, then the throwable's message, then
                        // an empty string.
                        showToast((((it as? BaseViewModel.Failure)?.error as? ValvozaException) ?: (it as? ValvozaException))?.errorMessage() ?: ((it as? BaseViewModel.Failure)?.content ?: (it.message ?: "")))
                    }
            }
        }
    }
}
