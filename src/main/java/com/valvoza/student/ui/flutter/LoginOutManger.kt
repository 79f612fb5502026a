package com.valvoza.student.ui.flutter

import app.analytics.trackGlobalEvent
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.usercenter.UserCenterApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LoginOutManger {

    fun loginOut() {
        trackGlobalEvent("my-exit-suc")
        // Only business characters call the server logout; other characters reboot at once.
        if (CharacterManager.isCharacterBusiness()) {
            //商家 主动向服务器 请求登录退出
            GlobalScope.launch {
                runCatching {
                    UserCenterApi.logoutAccount()
                }.onSuccess {
                    // Reboot happens only when the server logout succeeds.
                    CharacterManager.reboot()
                }.onFailure {
                    val failure = it as? BaseViewModel.Failure
                    // Message order: a ValvozaException wrapped in a Failure, then a bare
                    // ValvozaException, then the Failure's own message, then the throwable's. The
                    // toast is empty if none is found.
                    val errorMsg = ((failure?.exception as? ValvozaException)
                            ?: (it as? ValvozaException))?.errorMessage()
                            ?: failure?.errorMessage
                            ?: it.message

                    toastText(errorMsg ?: "")
                }
            }
        } else {
            CharacterManager.reboot()
        }
    }

}
