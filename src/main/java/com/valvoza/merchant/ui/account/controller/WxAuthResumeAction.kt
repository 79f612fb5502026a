/*
 * Resumes the waiting authorization coroutine with null instead of a code, and runCatching
 * swallows the error from resuming it twice.
 */
package com.valvoza.merchant.ui.account.controller

import kotlinx.coroutines.CancellableContinuation

/**
 * 以 null 恢复外部协程的快捷方式
 * */
class WxAuthResumeAction(
    private val continuation: CancellableContinuation<String?>,
    private val controller: LoginPageController
) :
    (() -> Unit) {
    override fun invoke() {
        runCatching {
            continuation.resumeWith(Result.success(null))
        }
    }

}
