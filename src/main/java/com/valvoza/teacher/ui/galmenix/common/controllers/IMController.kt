/*
 * Routes group chat traffic from an IM component to callbacks registered by key, and sends system
 * actions and plain text back to the joined group. Callers register callbacks through the handle
 * methods, then call init, which attaches both listeners, joins the group and only then stores
 * groupId for the send methods. Incoming text is URL-decoded, parsed as JSON and offered to both
 * message handlers: the system one matches on system_action, the custom one on content_type once
 * every filter passes. Group system messages are matched on their raw data string, and each kind
 * of message also has a catch-all key that receives everything.
 */
package com.valvoza.teacher.ui.galmenix.common.controllers

import app.galmenix.scene.imComponent

import com.google.gson.reflect.TypeToken
import app.log.logDebug
import app.log.logStack
import app.json.createGson
import app.json.jsonOrgObjectOf as jsonObjectOf
import app.json.merge
import app.json.prettyJson
import com.valvoza.base.tools.listener.addListener
import com.valvoza.base.tools.listener.getOrCreateListeners
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.message.GroupSystemMessage
import app.galmenix.scene.message.GroupTextMessage
import com.valvoza.teacher.ui.galmenix.common.components.im.IMComponent
import app.chat.list.BlankMessageFilter
import app.live.message3.LiveCustomMessage
import org.json.JSONObject
import java.net.URLDecoder

class IMController : BaseLiveComponent() {

    private lateinit var groupId: String

    interface MessageHandler {
        suspend fun handleMessage(message: JSONObject, rawMessageContent: String): Boolean
    }

    private inner class SystemMessageHandler : MessageHandler {
        override suspend fun handleMessage(message: JSONObject, rawMessageContent: String): Boolean {
            val action = message.optString("system_action")
            // optString yields an empty string for a missing key, so messages without
            // system_action end up here and are not treated as system actions.
            if (action.isNullOrBlank()) {
                return false
            }
            systemActionHandlers[action]?.forEach {
                it.invoke(action, message)
            }
            // Handlers registered under this key receive every system action
            systemActionHandlers["_APP_SYSTEM_ACTION_ALL"]?.forEach {
                it.invoke(action, message)
            }
            return true
        }
    }

    private inner class CustomMessageHandler : MessageHandler {
        override suspend fun handleMessage(message: JSONObject, rawMessageContent: String): Boolean {
            // Int.MIN_VALUE acts as the marker for an absent or non-numeric content_type, which
            // means the message is not a custom message.
            val content_type = message.optInt("content_type", Int.MIN_VALUE)
            if (content_type == Int.MIN_VALUE) {
                return false
            }
            // The whole decoded string is parsed again as a typed message, and a parse failure or
            // null result rejects it quietly.
            val customMessage = runCatching {
                createGson(true)
                    .fromJson<LiveCustomMessage>(rawMessageContent, object : TypeToken<LiveCustomMessage>() {}.type)
            }.getOrNull() ?: return false
            // forEach is inline, so a filter returning false returns from handleMessage at once
            // and no handler runs. The BlankMessageFilter added in init is always checked first.
            customMessageFilters.forEach {
                if (!it.invoke(customMessage)) {
                    return false
                }
            }
            // Specific handlers run before the catch-all ones. A message of type 5 reaches the
            // list for 5 and then the list for Int.MAX_VALUE.
            customMessageHandlers[content_type]?.forEach {
                it.invoke(content_type, customMessage)
            }
            // Handlers registered under Int.MAX_VALUE receive every content type
            customMessageHandlers[Int.MAX_VALUE]?.forEach {
                it.invoke(content_type, customMessage)
            }
            return true
        }
    }

    private val systemActionHandlers = LinkedHashMap<String, MutableList<suspend (String, JSONObject) -> Unit>>()
    private val customMessageHandlers = LinkedHashMap<Int, MutableList<suspend (Int, LiveCustomMessage) -> Unit>>()
    private val customMessageFilters = mutableListOf<(LiveCustomMessage) -> Boolean>()
    private val groupSystemMessageHandlers = LinkedHashMap<String, MutableList<suspend (String) -> Unit>>()

    /**
     * Every decoded message is offered to both handlers and their Boolean result is ignored, so a
     * message carrying both system_action and content_type is dispatched twice.
     */
    private val messageHandlers = mutableListOf<MessageHandler>(
        SystemMessageHandler(),
        CustomMessageHandler(),
    )

    init {
        customMessageFilters.add(BlankMessageFilter())
    }

    /**
     * One callback given several types is added to each of their lists, so it fires once per
     * matching message, with the actual type passed in.
     */
    fun handleCustomMessage(vararg contentTypes: Int, callback: suspend (Int, LiveCustomMessage) -> Unit) {
        contentTypes.forEach {
            customMessageHandlers.getOrCreateListeners(it).addListener(callback)
        }
    }

    fun handleGroupSystemMessage(
        vararg types: String,
        callback: suspend (String) -> Unit
    ) {
        types.forEach {
            groupSystemMessageHandlers.getOrCreateListeners(it).addListener(callback)
        }
    }

    fun handleSystemAction(
        vararg systemActions: String,
        callback: suspend (String, JSONObject) -> Unit
    ) {
        systemActions.forEach {
            systemActionHandlers.getOrCreateListeners(it).addListener(callback)
        }
    }

    fun addSystemHandler(systemActions: Array<String>, callback: suspend (String, JSONObject) -> Unit) =
        handleSystemAction(*systemActions, callback = callback)

    /**
     * The listeners are attached before joinGroup, so they are in place by the time the join
     * completes.
     */
    suspend fun init(im: IMComponent, groupId: String): IMController {
        im.addGroupTextMessageListener(groupTextMessageListener)
        im.addGroupSystemMessageListener(groupSystemMessageListener)
        im.joinGroup(groupId)
        this.groupId = groupId
        return this
    }

    suspend fun sendSystemAction(systemAction: String, extras: JSONObject? = null) {
        // The outgoing payload is system_type 0 plus system_action, merged with any extras, and is
        // sent as ordinary group text. This is the shape that SystemMessageHandler reads back.
        val message = jsonObjectOf(
            "system_type" to 0,
            "system_action" to systemAction,
        ).merge(extras)
        this@IMController.liveContext.imComponent
            ?.sendGroupTextMessage(groupId, message.toString())
    }

    suspend fun sendTextMessage(msg: String) {
        this@IMController.liveContext.imComponent
            ?.sendGroupTextMessage(groupId, msg)
    }

    /**
     * Any exception thrown while dispatching one message is logged here instead of reaching the IM
     * component.
     */
    private val groupTextMessageListener: suspend (GroupTextMessage) -> Unit = {
        runCatching {
            dispatchTextMessage(it)
        }.onFailure { logStack(it) }
    }

    private val groupSystemMessageListener: suspend (GroupSystemMessage) -> Unit = {
        runCatching {
            dispatchSystemMessage(it)
        }.onFailure { logStack(it) }
    }

    private suspend fun dispatchSystemMessage(message: GroupSystemMessage) {
        val rawMessage = message.data ?: return
        groupSystemMessageHandlers[rawMessage]?.forEach {
            it.invoke(rawMessage)
        }
        // Handlers registered under this key receive every group system message
        groupSystemMessageHandlers["_APP_TYPE_ALL"]?.forEach {
            it.invoke(rawMessage)
        }
    }

    private suspend fun dispatchTextMessage(message: GroupTextMessage) {
        val rawMessage = message.text ?: return
        val raw = URLDecoder.decode(rawMessage, Charsets.UTF_8.name())
        // Text that is not valid JSON throws here, and the listener's runCatching logs it.
        val jsonObject = JSONObject(raw)
        logDebug("IM: ${raw.prettyJson()}")
        messageHandlers.forEach {
            // Each handler is wrapped separately, so a failure in the system handler still lets
            // the custom handler run.
            runCatching { it.handleMessage(jsonObject, raw) }
                .onFailure { logStack(it) }
        }
    }
}
