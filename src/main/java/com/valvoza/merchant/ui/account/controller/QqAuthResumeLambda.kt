/*
 * Callback that, when invoked, resumes a suspended QQ login coroutine with the QQInfo it captured.
 */
package com.valvoza.merchant.ui.account.controller

import com.valvoza.base.login.QQInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class QqAuthResumeLambda(
 private val controller: LoginPageController,
 private val continuation: CancellableContinuation<QQInfo>,
 private val info: QQInfo
) : () -> Unit {
  override fun invoke() {
    with(controller) {
      // Any exception from resume, such as one from resuming the same continuation twice, is
      // discarded.
      runCatching { continuation.resume(info) }
    }
  }
}
