package com.valvoza.student.ui.correctionlist.presenter

import com.valvoza.base.tools.exception.XEIllegalStateException

/** The list's own failures; the page tells the network one by its message. */
internal object PresenterErrors {
    fun networkError(): Throwable = XEIllegalStateException("NETWORK_ERROR")
    fun unknownError(): Throwable = XEIllegalStateException("数据异常")
    fun mockError(): Throwable = XEIllegalStateException("数据异常")
}
