/*
 * A suspending callback for a received live message and its sender; the message may be null.
 */
package app.live.message4

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser

/*
* 直播消息处理器
* */
interface MessageHandler {

    suspend fun onMessage(userId: String, message: LiveMessageParser.RecvMessage?)

}
