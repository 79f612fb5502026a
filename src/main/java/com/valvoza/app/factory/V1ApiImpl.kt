/*
 * Connects a native bridge interface to the Tencent IM SDK for one group chat. init starts the SDK
 * on a background thread. login stores the user, signature and group, registers the group-event
 * and message listeners, and applies to join the group once login succeeds. Outgoing text goes
 * through sendGroupMessage to the stored group's conversation. Incoming messages are walked
 * element by element and handed to the callbacks set by the add*Listener methods. logout quits the
 * group, removes the message listener, clears the join and text callbacks, then logs out and
 * uninitializes the SDK.
 */
package com.valvoza.app.factory

import app.bridge.NativeBridge
import app.context.AppContext
import app.log.logVerbose
import app.log.logWarn
import app.shop.net.jsonOf
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMGroupEventListener
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMGroupTipsElem
import com.tencent.imsdk.TIMGroupTipsType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMValueCallBack
import app.json.prettyJson
import com.valvoza.base.json.putPairs
import app.json.toJson
import com.valvoza.base.tools.json.append
import com.valvoza.base.tools.json.jsonArrayOf
import com.valvoza.merchant.core.AppEnvironment
import java.net.URLEncoder
import org.jetbrains.anko.doAsync

class V1ApiImpl : NativeBridge {
  private val groupEventListener by lazy { GroupEventListener() }
  private val messageListener by lazy { MessageListener() }
  /**
   * Each callback slot holds one listener, so a later add*Listener call replaces the earlier one.
   */
  private var groupJoinMessageListener: (() -> Unit)? = null
  private var groupTextMessageListener: ((String) -> Unit)? = null
  private var groupSystemMessageListener: ((ByteArray) -> Unit)? = null
  /**
   * These three fields are set only by login; sendGroupMessage and logout read mGroupID from here.
   */
  private var mUserID: String = ""
  private var mUserSig: String = ""
  private var mGroupID: String = ""
  private val isDebug = AppEnvironment.isDebug

  /**
   * Runs the optional action on the element before attaching it, so the element is fully set up by
   * the time it joins the message.
   */
  private fun <T : TIMElem> addElementWithAction(
    message: TIMMessage,
    elem: T,
    action: ((T) -> Unit)? = null
  ) {
    action?.invoke(elem)
    message.addElement(elem)
  }

  private fun encodeUrlComponent(raw: String): String {
    // Form encoding turns spaces into "+", and this replace changes them to "%20". For example, "a
    // b" becomes "a+b" and then "a%20b". A literal "+" is already encoded as "%2B", so the replace
    // leaves it alone.
    return URLEncoder.encode(raw).replace("+", "%20")
  }

  private fun sendGroupMessage(
    suc: () -> Unit,
    err: (String) -> Unit,
    messageBuilder: (TIMMessage) -> Unit
  ) {
    // Reads the group id once per send. It stays blank until login runs, so a send before login
    // fails through err and never reaches the SDK.
    val groupId = mGroupID
    if (groupId.isBlank()) {
      err("empty groupId")
      return
    }
    val message = TIMMessage()
    messageBuilder(message)
    if (isDebug) logVerbose("LiveIM.sendGroupMessage: ${message}.")
    TIMManager
      .getInstance()
      .getConversation(TIMConversationType.Group, groupId)
      .sendMessage(
        message,
        OnTIMCallback(failureCallback = { code, desc -> err(desc.orEmpty()) },
          successCallback = { suc() })
      )
  }


  override fun addGroupTextMessageListener(listener: (String) -> Unit) {
    groupTextMessageListener = listener
  }


  override fun sendTextMessage(
    content: Any,
    suc: () -> Unit, err: (String) -> Unit
  ) {
    // Serializes content to JSON and then URL-encodes it, so receivers must decode it. The String
    // overload below sends its text unchanged, and Kotlin picks that overload whenever a String is
    // passed.
    sendGroupMessage(suc, err) { message ->
      addElementWithAction(message, TIMTextElem()) { it.text = encodeUrlComponent(content.toJson()) }
    }
  }


  override fun addGroupJoinMessageListener(listener: () -> Unit) {
    groupJoinMessageListener = listener
  }

  inner class GroupEventListener : TIMGroupEventListener {
    override fun onGroupTipsEvent(elem: TIMGroupTipsElem?) {
      // Only Join tips reach the listener. A null element, or any other tips type, does nothing.
      when (elem?.tipsType) {
        TIMGroupTipsType.Join -> {
          groupJoinMessageListener?.invoke()
        }
        else -> {}
      }
    }
  }


  override fun init(
    sdkId: Int,
    onSuccess: (() -> Unit)?,
    onFailure: ((Int, String?) -> Unit)?
  ) {
    // doAsync runs the setup off the caller's thread, so onSuccess and onFailure are also called
    // on that background thread.
    doAsync {
      val config = TIMSdkConfig(sdkId)
        .enableLogPrint(AppEnvironment.isDebug)
        .setLogLevel(3)
      //初始化 SDK 基本配置
      if (TIMManager.getInstance().init(AppContext.appContext, config)) {
        onSuccess?.invoke()
      } else {
        onFailure?.invoke(-1, "TIMManager failed to init")
      }
    }
  }

  inner class MessageListener : TIMMessageListener {

    override fun onNewMessages(messages: List<TIMMessage>?): Boolean {
      messages?.forEach { msg ->
        val json = jsonArrayOf()
        (0 until msg.elementCount).map {
          val elem = msg.getElement(it)
          val elemJson = jsonOf("type" to elem.type)
          when (elem.type) {
            TIMElemType.Text -> {
              (elem as? TIMTextElem)?.let { textElem ->
                elemJson.putPairs("text" to textElem.text)
                // Fires once for each text element, with the raw text. A message with two text
                // elements produces two calls.
                groupTextMessageListener?.invoke(textElem.text)
              }
            }
            TIMElemType.Custom -> {
              (elem as? TIMCustomElem)?.let { customElem ->
                elemJson.putPairs("data" to customElem.data?.toString())
              }
            }
            TIMElemType.GroupSystem -> {
              (elem as? TIMGroupSystemElem)?.let { groupElem ->
                elemJson.putPairs("userData" to String(groupElem.userData))
                groupSystemMessageListener?.invoke(groupElem.userData)
              }
            }
            else -> {
            }
          }
          json.append(elemJson)
        }
        val msgJson = jsonOf(
          "msgId" to msg.msgId,
          "elem" to json
        )
        // The JSON is built for every message, but it is logged only in debug builds.
        if (isDebug) logVerbose("LiveIM.onNewMessage: ${msgJson.toString().prettyJson()}")
      }
      return false
    }
  }

  override fun addGroupSystemMessageListener(listener: (ByteArray) -> Unit) {
    groupSystemMessageListener = listener
  }

  override fun login(
    userId: String,
    userSign: String,
    groupId: String
  ) {
    mUserID = userId
    mUserSig = userSign
    mGroupID = groupId
    val timManager = TIMManager.getInstance()
    val userConfig = TIMUserConfig()
    // The group-event listener is placed in the user config before login, so join tips can be
    // delivered once the session starts.
    userConfig.setGroupEventListener(groupEventListener)
    timManager.userConfig = userConfig
    timManager.addMessageListener(messageListener)
    // The group join is chained to login success. A login failure is only logged, and the join is
    // never attempted.
    timManager.login(mUserID, mUserSig, OnTIMSuccess {
      TIMGroupManager.getInstance().applyJoinGroup(mGroupID, "sample developer", OnTIMSuccess())
    })
  }


  override fun sendTextMessage(
    text: String,
    suc: () -> Unit, err: (String) -> Unit
  ) {
    sendGroupMessage(suc, err) { message ->
      addElementWithAction(message, TIMTextElem()) { it.text = text }
    }
  }


  /**
   * Adapts two optional lambdas to the SDK value callback. A missing lambda makes that event a
   * no-op.
   */
  class OnTIMCallback(
    val failureCallback: ((Int, String?) -> Unit)? = null,
    val successCallback: ((TIMMessage?) -> Unit)? = null
  ) :
    TIMValueCallBack<TIMMessage> {
    override fun onSuccess(message: TIMMessage?) = successCallback?.invoke(message) ?: Unit

    override fun onError(code: Int, desc: String?) = failureCallback?.invoke(code, desc) ?: Unit
  }

  /**
   * Failures are only logged as warnings. Success runs the lambda, which does nothing by default.
   */
  class OnTIMSuccess(
    val successCallback: () -> Unit = {}
  ) : TIMCallBack {
    override fun onError(code: Int, desc: String) {
      logWarn("Tim Error. code=${code}, desc=${desc}")
    }

    override fun onSuccess() {
      successCallback()
    }
  }


  override fun logout() {
    val tim = TIMManager.getInstance()
    // The later steps run whether quitting succeeds or fails; the SDK is uninitialized only when
    // logging out succeeds.
    val afterQuit = {
      tim.removeMessageListener(messageListener)
      groupJoinMessageListener = null
      groupTextMessageListener = null
      tim.logout(OnTIMSuccess {
        tim.unInit()
      })
    }
    // Quits the group stored by the last login, and both outcomes lead into afterQuit.
    TIMGroupManager.getInstance().quitGroup(mGroupID, object : TIMCallBack {
      override fun onError(code: Int, desc: String) = afterQuit()
      override fun onSuccess() = afterQuit()
    })
  }
}
