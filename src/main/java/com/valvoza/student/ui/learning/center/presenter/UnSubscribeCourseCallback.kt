/*
 * Shows a toast after a failed unsubscribe, with a specific message for code 403002 and a generic
 * retry message for any other code.
 */
package com.valvoza.student.ui.learning.center.presenter

import app.ext2.showToast

internal object UnSubscribeCourseCallback : (Int) -> Unit {

    override fun invoke(code: Int) {
        showRemoveResult(code)
    }

    fun showRemoveResult(errorCode: Int) {
        when (errorCode) {
            403002 -> {
                showToast("已经不在列表中")
            }

            else -> {
                showToast("移出失败，请重试")
            }
        }
    }
}
