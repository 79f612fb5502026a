/*
 * Callback that, when invoked, resumes a suspended WeChat authorization coroutine with the code
 * string it captured.
 */
package com.valvoza.merchant.ui.account.controller

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class WxAuthResumeLambda(
 private val controller: LoginPageController,
 private val continuation: CancellableContinuation<String>,
 private val code: String
) : () -> Unit {
  override fun invoke() {
    with(controller) {
      // Exceptions thrown by resume, such as on a repeated resume, are discarded.
      runCatching { continuation.resume(code) }
    }
  }
}
