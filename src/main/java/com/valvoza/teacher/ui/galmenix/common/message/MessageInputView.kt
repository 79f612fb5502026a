/*
 * Sends chat text from the keyboard's send key. The text is first checked by the server's
 * sensitive-word scan, then built into a Message with the room's identity. That Message is
 * serialized with gson, URL-encoded and posted to the room's IM; the field is then cleared and the
 * message is saved through the API. A refusal becomes an IllegalState naming the words, other
 * failures go to handleError, and a failed save is only logged. The view needs a FragmentActivity
 * context holding a LiveContextViewModel.
 */
package com.valvoza.teacher.ui.galmenix.common.message

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.galmenix.plugin.context.LiveContextViewModel
import app.galmenix.scene.imController
import app.galmenix.scene.requireRoomInfo
import app.json.gson
import app.live.message.generateRandomHex
import app.log.logStack
import app.util.exception.throwIllegalState
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.galmenix.common.launch
import com.valvoza.teacher.ui.galmenix.common.utils.handleError
import org.json.JSONObject
import java.net.URLEncoder

/**
 * 直播间聊天输入框：键盘的发送键检测敏感词，发到直播间的 IM 群，再保存消息
 */
class MessageInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /** 直播间的一条文字消息，房间的消息列表按这些字段显示 */
    class Message(
        @SerializedName("app_id") val appId: String,
        @SerializedName("alive_id") val aliveId: String,
        @SerializedName("room_id") val roomId: String,
        @SerializedName("user_id") val userId: String,
        @SerializedName("user_type") val userType: Int,
        @SerializedName("user_title") val userTitle: String,
        @SerializedName("wx_nickname") val wxNickname: String,
        @SerializedName("wx_avatar") val wxAvatar: String,
        @SerializedName("content_type") val contentType: Int,
        @SerializedName("msg_content") val msgContent: String,
        @SerializedName("comment_id") val commentId: String
    )

    /**
     * The API factory is built on the first send.
     */
    private val api by lazy { MessageInputViewApiFactory() }

    init {
        // Returns true only for the send action, so other editor actions keep their default
        // handling; blank text is dropped inside send.
        setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) send(text?.toString().orEmpty()) }
        }
    }

    private fun send(content: String) {
        // 空内容不发送
        if (content.isBlank()) return
        // This cast throws if the view sits in a context that is not a FragmentActivity.
        val liveContext = ViewModelProviders.of(context as FragmentActivity).get(LiveContextViewModel::class.java).liveContext
        val roomInfo = liveContext.requireRoomInfo()
        liveContext.launch {
            runCatching {
                // 敏感词检测
                try {
                    // A passing scan returns normally; a refusal arrives as a ValvozaException
                    // whose data is inspected below.
                    api.scanSensitive(roomInfo.appId, content, 0)
                } catch (e: ValvozaException) {
                    // When the data flags sensitive content, the exception is replaced by an
                    // IllegalState listing the words, even an empty list. Otherwise the original
                    // is rethrown, and both reach handleError.
                    sensitiveWords(e)?.let { throwIllegalState("发送失败，发送内容包含敏感词 $it") }
                    throw e
                }
                // 发送消息
                val message = Message(
                    roomInfo.appId, roomInfo.aliveId, roomInfo.roomId, roomInfo.userId, roomInfo.userType,
                    roomInfo.userTitle, roomInfo.userName, roomInfo.userAvatarUrl ?: "", 0, content, generateRandomHex()
                )
                val json = gson().toJson(message, MessageInputViewTypeToken().type)
                // The room's IM receivers URL-decode the text before parsing it.
                liveContext.imController.sendTextMessage(URLEncoder.encode(json, "UTF-8").replace("+", "%20"))
                // Cleared only after the IM send returned without throwing, so a failed send
                // leaves the text for another try. The save that follows has its own runCatching,
                // so its failure is logged and never reported as a failed send.
                setText("")
                // 保存消息
                runCatching { api.saveMsg(JSONObject(json)) }.onFailure { logStack(it) }
            }.onFailure { handleError(it) }
        }
    }

    /** The refused words of a failed check, each in quotes ("a", "b"); null when the failure is no sensitive-word refusal. */
    private fun sensitiveWords(e: ValvozaException): String? {
        // Data that does not parse as a JSON object means no refusal; null data becomes "" and
        // fails to parse.
        val data = runCatching { JSONObject(e.data.orEmpty()) }.getOrNull() ?: return null
        if (!data.optBoolean("is_sensitive")) return null
        // Flagged as sensitive but with no word array yields "", so the caller still refuses, with
        // no words listed.
        val words = data.optJSONArray("sensitive_word") ?: return ""
        // Each word goes through MessageInputViewWordQuoter and the words are joined with
        // joinToString's default ", " separator; an empty array also yields "".
        return (0 until words.length()).joinToString { MessageInputViewWordQuoter(words.optString(it)) }
    }
}
