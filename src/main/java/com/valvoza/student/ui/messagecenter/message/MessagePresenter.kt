/*
 * Fetches one page of messages from MessageApi inside a coroutine and rebuilds each entry as a
 * MessageItem, replacing null fields with empty strings or zero; it returns null when there is no
 * response or the call throws.
 */
package com.valvoza.student.ui.messagecenter.message

import android.util.Log
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.message.MessageApi
import com.valvoza.merchant.sdk.core.service.message.model.MessageItem
import com.valvoza.merchant.sdk.core.service.message.model.MessagePage

class MessagePresenter : BasePresenter() {

    /**
     * 获取消息列表
     * @param page Int
     * @param size Int
     * @return MessagePage?
     */
    suspend fun getMessageList(page: Int = 0, size: Int = 1): MessagePage? {
        Log.d("getMsgList", page.toString())
        // Stays null unless the request returns a response, so callers must handle null as well as
        // an empty page.
        var messagePage: MessagePage? = null
        // Failures of the request are swallowed; the result then stays null
        runCatching {
            val response = MessageApi.getMessageList(page, size)
            if (response != null) {
                // A missing list becomes an empty list, so the page has no items but still carries
                // total and pages.
                val messageList = response.list?.map {
                    MessageItem(
                        it.bizId ?: "",
                        it.title ?: "",
                        it.msgType ?: "",
                        it.showType ?: 0,
                        it.jumpUrl ?: "",
                        it.readStatus ?: 0,
                        it.msgCount ?: 0,
                        it.subTitle ?: "",
                        it.imgUrl ?: "",
                        it.createTime ?: "",
                        it.content ?: "",
                        it.level ?: 0,
                        it.sender ?: "",
                        it.extra ?: ""
                    )
                } ?: emptyList()
                // Missing total or pages counts default to 0.
                messagePage = MessagePage(messageList, response.total ?: 0, response.pages ?: 0)
            }
        }
        return messagePage
    }
}
