/*
 * Reads fields from the raw JSON content of a received live message. The fields are the red packet
 * id, the order id, or a sender record that pairs the message's sender name and avatar with the
 * packet description. Each function returns null only when the raw content is null or
 * asStringOrNull yields null.
 */
package app.redpack.parser

import app.redpack.data.RedpackSenderData
import app.json.asStringOrNull
import com.valvoza.app.observer.LiveMessageParser
import org.json.JSONObject

object RedpackMessageParser {

    fun parseRedpackId(msg: LiveMessageParser.RecvMessage): String? {
        val content = msg.rawContent?.asStringOrNull() ?: return null
        // JSONObject.get throws when the key is missing and the constructor throws on malformed
        // text, so bad content raises instead of returning null; toString turns a numeric id such
        // as 42 into "42".
        return JSONObject(content).get("red_packet_id").toString()
    }

    fun parseOrderId(msg: LiveMessageParser.RecvMessage): String? {
        val content = msg.rawContent?.asStringOrNull() ?: return null
        return JSONObject(content).get("order_id").toString()
    }

    fun parseRedpackMsg(msg: LiveMessageParser.RecvMessage): RedpackSenderData? {
        val content = msg.rawContent?.asStringOrNull() ?: return null
        val obj = JSONObject(content)
        return RedpackSenderData(
            msg.senderName,
            msg.senderAvatar,
            obj.get("red_packet_desc").toString()
        )
    }
}
