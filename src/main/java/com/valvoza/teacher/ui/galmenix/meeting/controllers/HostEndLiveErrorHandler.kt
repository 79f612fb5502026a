/*
 * Error handler that shows the throwable's message as a toast, or a fixed fallback text when the
 * message is null.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.ext2.showToast

private object HostEndLiveErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) { showToast(it.message ?: "结束直播失败") }
}
