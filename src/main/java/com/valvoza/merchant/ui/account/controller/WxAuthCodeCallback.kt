/*
 * Takes the WeChat authorization response as a (BaseResp, String) function and resumes the waiting
 * coroutine with the code 300 ms later.
 */
package com.valvoza.merchant.ui.account.controller

import android.app.Activity
import app.ext2.postDelay
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.CancellableContinuation

/**
 *
 * wx授权完成通知，带上code
 * */
class WxAuthCodeCallback(
    private val continuation: CancellableContinuation<String?>,
    private val controller: LoginPageController
) :
    ((BaseResp, String) -> Unit) {

    override fun invoke(resp: BaseResp, code: String) {
        onAuthCode(resp, code)
    }

    fun onAuthCode(resp: BaseResp, authorizationCode: String) {
        // 延迟 300ms 后以授权 code 恢复外部协程
        (controller.lifecycleOwner as Activity).postDelay(300L) {
            // A second resume throws, and runCatching swallows it, so a repeated callback does
            // nothing.
            runCatching {
                continuation.resumeWith(Result.success(authorizationCode))
            }
        }
    }
}
