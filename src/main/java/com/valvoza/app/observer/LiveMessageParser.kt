package com.valvoza.app.observer

import app.live.message.RedpackImRevData
import com.google.gson.JsonElement

/**
 * The live room's IM messages as the room reads them: a RecvMessage per message, its kind in
 * MsgType (app.live.config maps the raw content_type codes onto it).
 */
class LiveMessageParser {

    class RecvMessage {
        var commentId: String = ""
        var userId: String = ""
        var userType: Int = 0
        var msgType: MsgType = MsgType.Text
        var rawContent: JsonElement? = null
        var nickname: String = ""
        var senderName: String = ""
        var senderAvatar: String = ""
        var rawRedpackSenderName: String? = null
        var liveType: Int = 0
        var contentType: Int = 0
        var ask: Int = 0
        var srcMessage: RecvMessage? = null
        var data: List<RedpackImRevData>? = null

        enum class MsgType {
            Text,
            Revoke,
            Reward,
            Purchase,
            Goods,
            Coupon,
            Card,
            Redpack,
            Redpack_Rev,
            Redpack_Empty,
            Redpack_Muti_Rev,
            Redpack_RealTime_Stop,
            EnableForbidTalk,
            DisableForbidTalk,
            EnableVoiceTalk,
            DisableVoiceTalk,
            EnableOnWall,
            DisableOnWall
        }
    }
}
