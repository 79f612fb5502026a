package app.chat.list.handler

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

/**
 * Callers must run in a coroutine, and message may be null.
 */
interface MessageHandler {

    /**
     * 处理一条消息
     *
     * @param type 消息类型
     * @param message 消息
     */
    suspend fun handleMessage(type: String, message: LiveMessageParser.RecvMessage?)
}
