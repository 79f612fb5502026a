/*
 * Sends a chat message for one app through GalmeNixApi, waits for LiveIM to produce the matching
 * text message, reports that message as JSON and posts it to the receive LiveData so it appears on
 * screen. A failed send is checked for a sensitive-word response: if one is found, throwException
 * is called with the listed words, otherwise the original error is rethrown. Reporting errors are
 * only logged, so they never stop the message from being shown.
 */
package com.valvoza.teacher.ui.galmenix.input

import app.live.config.toRecvMessage
import app.live.message4.MessageHandler
import app.log.logStack
import app.shop.net.ApiResponse
import app.util.exception.throwException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.valvoza.app.observer.LiveIM
import com.valvoza.app.observer.LiveMessageParser
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import app.json.gson
import app.json.toJson
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import org.json.JSONObject

class DefaultInputSender(
  private val appId: String,
  private val liveIM: LiveIM
) : MessageHandler {

  private val api by lazy { GalmeNixApi() }

  override suspend fun send(content: String, srcMessage: LiveMessageParser.RecvMessage?) {
    try {
      // 发送消息
      api.sendMessage(appId, content, 0)
    } catch (throwable: Throwable) {
      // A null result means the failure was not a sensitive-word rejection, so control reaches the
      // rethrow below.
      extractSensitiveWords(throwable)?.let { words ->
        throwException("发送失败，发送内容包含敏感词 $words")
      }
      throw throwable
    }

    // Runs only after sendMessage returned without throwing.
    val message = liveIM.awaitTextMessage(content, srcMessage)

    // 上报消息
    try {
      val jsonObject = JSONObject(message.toJson(true))
      api.reportMessage(jsonObject)
    } catch (e: Throwable) {
      // Swallowed on purpose: the message is still posted below even if reporting fails.
      logStack(e)
    }

    // 消息上屏
    message.toRecvMessage()?.let { recvMessage ->
      liveIM.recvMessageLiveData.postValue(recvMessage)
    }
  }

  private fun extractSensitiveWords(throwable: Throwable): String? {
    val msg = if (throwable is BaseViewModel.Failure) {
      throwable.cause
    } else {
      null
    }
    // The exception may sit inside a Failure as its cause or be the throwable itself. The wrapped one
    // is checked first.
    val e = (msg as? ValvozaException) ?: (throwable as? ValvozaException)
    val msgJson = e?.rawResponse ?: ""
    // Any parse error becomes null through runCatching, so an unreadable body counts as not
    // sensitive.
    val response = runCatching {
      gson(true).fromJson<ScanSensitiveResponse>(msgJson, object : TypeToken<ScanSensitiveResponse>() {}.type)
    }.getOrNull()
    val sensitiveData = response?.data ?: return null
    if (sensitiveData.isSensitive != true) return null
    // For ["a","b"] this yields "a", "b" with each word quoted. If isSensitive is true but the
    // list is missing, the empty non-null result still triggers the sensitive-word error in send.
    return sensitiveData.sensitiveWord?.joinToString { "\"$it\"" } ?: ""
  }

  class ScanSensitiveResponse : ApiResponse<ScanSensitiveResponse.Data>() {
    data class Data(
      @SerializedName("alive_forbid_talk") val aliveForbidTalk: Int? = null,
      /**
       * 是否敏感词
       */
      @SerializedName("is_sensitive") val isSensitive: Boolean? = null,
      /**
       * 替换内容
       */
      @SerializedName("replace_text") val replaceText: String? = null,
      /**
       * 接口返回的敏感词列表
       */
      @SerializedName("sensitive_word") val sensitiveWord: List<String>? = null
    )
  }
}
