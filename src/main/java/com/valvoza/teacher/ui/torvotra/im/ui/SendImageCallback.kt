/*
 * Relays each image upload state change by launching a coroutine in the view's scope that calls
 * sendImageUploadStatus with the state, URL, extra and message.
 */
package com.valvoza.teacher.ui.torvotra.im.ui

import com.tencent.cos.xml.transfer.TransferState
import com.valvoza.teacher.ui.torvotra.im.bean.ChatForumMessage
import kotlinx.coroutines.launch

class SendImageCallback(
    private val view: LiveChatView,
    private val extra: String,
    private val message: ChatForumMessage
) : (String, TransferState) -> Unit {
    override fun invoke(url: String, status: TransferState) =
        LiveChatView.viewScope(view).launch {
            view.sendImageUploadStatus(status, url, extra, message)
        }.let {}
}
