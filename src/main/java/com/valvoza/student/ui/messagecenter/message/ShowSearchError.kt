/*
 * Toasts the prefix plus a Failure's content, or fixed fallback text otherwise.
 */
package com.valvoza.student.ui.messagecenter.message

import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel

internal fun showSearchError(e: Throwable, prefix: String) = showToast(prefix + ((e as? BaseViewModel.Failure)?.content ?: "未知错误"))
