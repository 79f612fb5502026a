/*
 * Bridges an instant-messaging SDK to in-app listeners for one live session. The SDK calls back
 * into imCallback, which decodes each group message and pushes it into one of three unbounded
 * channels: text, custom or system. Each channel's consumer, created lazily on the main
 * dispatcher, hands the message to every listener registered for that kind. Join events skip the
 * channels and call their listeners directly. Call init before joining or sending, and call
 * release last: it clears all listeners, closes the channels, quits the joined groups and shuts
 * the SDK down.
 */
package com.valvoza.teacher.ui.galmenix.common.components.im

import android.content.Context
import app.json.jsonObjectOf
import app.json.parseJsonElementOrNull
import app.log.logDebugTagged
import app.log.logInfoTagged
import app.log.logStack
import com.valvoza.base.tools.coroutines.channels.ConsumerChannelLazy
import app.json.toJson
import app.galmenix.scene.message.GroupCustomMessage
import app.galmenix.scene.message.GroupSystemMessage
import app.galmenix.scene.message.GroupTextMessage
import app.galmenix.plugin.context.LiveComponent2
import com.valvoza.teacher.ui.galmenix.common.im.IMSdk
import com.valvoza.teacher.ui.galmenix.common.im.TimSdkV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel

class IMComponent(
    private val sdk: IMSdk = TimSdkV2(),
) : LiveComponent2 {

    /**
     * Group ids joined through joinGroup. joinGroup uses this list to skip repeat joins, and
     * release uses it to quit each group.
     */
    private val joinedGroups = mutableListOf<String>()

    private val groupTextMessageListeners = mutableSetOf<suspend (GroupTextMessage) -> Unit>()
    /**
     * Because the capacity is unlimited, trySend from an SDK callback never fails for lack of
     * room. A listener that throws is logged here, and the later listeners in the set do not get
     * that message, since forEach stops at the throw.
     */
    private val groupTextMessageChannel by ConsumerChannelLazy(capacity = Channel.UNLIMITED,
        scope = GlobalScope,
        dispatcher = Dispatchers.Main) { message: GroupTextMessage ->
        try {
            dispatchGroupTextMessage(message)
        } catch (t: Throwable) {
            logStack(t)
        }
    }
    private val groupCustomMessageListeners = mutableSetOf<suspend (GroupCustomMessage) -> Unit>()
    private val groupCustomMessageChannel by ConsumerChannelLazy(capacity = Channel.UNLIMITED,
        scope = GlobalScope,
        dispatcher = Dispatchers.Main) { message: GroupCustomMessage ->
        try {
            dispatchGroupCustomMessage(message)
        } catch (t: Throwable) {
            logStack(t)
        }
    }
    private val groupSystemMessageListeners =
        mutableSetOf<suspend (GroupSystemMessage) -> Unit>()
    private val groupSystemMessageChannel by ConsumerChannelLazy(capacity = Channel.UNLIMITED,
        scope = GlobalScope,
        dispatcher = Dispatchers.Main) { message: GroupSystemMessage ->
        try {
            dispatchGroupSystemMessage(message)
        } catch (t: Throwable) {
            logStack(t)
        }
    }
    /**
     * Keyed by group id. Entries are removed only by release.
     */
    private val joinGroupListeners = mutableMapOf<String, MutableSet<() -> Unit>>()

    /**
     * Runs on whatever thread the SDK uses. Every path except onJoinGroup only logs and enqueues,
     * and leaves listener work to the channel consumers.
     */
    private val imCallback = object : IMSdk.Callback {
        override fun onGroupCustomMessage(
            groupId: String,
            data: ByteArray?,
            description: String?,
            extension: ByteArray?,
        ) {
            logDebugTagged("onGroupCustomMessage. groupId=$groupId, payload: ${
                jsonObjectOf(
                    "description" to description, "extension" to extension.toStringUtf8(),
                    "data" to data.toStringUtf8()?.parseJsonElementOrNull()
                ).toJson()
            }", "LiveIM")
            // The result of trySend is ignored. After release has closed the channels, messages
            // arriving here are silently dropped.
            runCatching {
                // The return exits onGroupCustomMessage, because runCatching is inline. A custom
                // message with a null description is logged but never dispatched.
                groupCustomMessageChannel.trySend(GroupCustomMessage(description ?: return,
                    data.toStringUtf8(), extension.toStringUtf8()))
            }
        }

        override fun onGroupTextMessage(groupId: String, text: String?) {
            // A null text is dropped without a log line.
            text?.let {
                logDebugTagged("onGroupTextMessage. groupId=$groupId, text: $it", "LiveIM")
                runCatching {
                    groupTextMessageChannel.trySend(GroupTextMessage(it))
                }
            }
        }

        override fun onGroupDataMessage(groupId: String, data: ByteArray?) {
            // Data messages are decoded as UTF-8 and delivered as GroupSystemMessage. Null data is
            // dropped.
            data.toStringUtf8()?.let {
                logDebugTagged("onGroupSystemMessage. groupId=$groupId, data: $it", "LiveIM")
                runCatching {
                    groupSystemMessageChannel.trySend(GroupSystemMessage(it))
                }
            }
        }

        override fun onJoinGroup(groupId: String) {
            logDebugTagged("onJoinGroup: $groupId", "LiveIM")
            // Listeners registered through addJoinGroupListener run here, when the SDK reports a
            // member entering that group.
            joinGroupListeners[groupId]?.forEach { it() }
        }
    }

    fun addGroupCustomMessageListener(listener: suspend (GroupCustomMessage) -> Unit) {
        groupCustomMessageListeners.add(listener)
    }

    fun addGroupSystemMessageListener(listener: suspend (GroupSystemMessage) -> Unit) {
        groupSystemMessageListeners.add(listener)
    }

    fun addGroupTextMessageListener(listener: suspend (GroupTextMessage) -> Unit) {
        groupTextMessageListeners.add(listener)
    }

    fun addJoinGroupListener(groupId: String, listener: () -> Unit) {
        // Creates the group's set on first use. Adding the same lambda instance twice keeps one
        // entry.
        joinGroupListeners.getOrPut(groupId) { mutableSetOf() }.add(listener)
    }

    private suspend fun dispatchGroupCustomMessage(message: GroupCustomMessage) {
        groupCustomMessageListeners.forEach { it(message) }
    }

    private suspend fun dispatchGroupSystemMessage(message: GroupSystemMessage) {
        groupSystemMessageListeners.forEach { it(message) }
    }

    private suspend fun dispatchGroupTextMessage(message: GroupTextMessage) {
        groupTextMessageListeners.forEach { it(message) }
    }

    /**
     * Returns this so the call can be chained at construction. The callback is added before init
     * and login, so it is in place for any events the SDK raises during them.
     */
    suspend fun init(
        context: Context,
        sdkAppId: Int,
        userId: String,
        userSign: String,
    ): IMComponent {
        sdk.addCallback(imCallback)
        sdk.init(context = context, sdkAppId = sdkAppId)
        sdk.login(userId = userId, userSig = userSign)
        return this
    }

    /**
     * Calling joinGroup("g1") twice makes SDK calls only the first time. The second call returns
     * at once.
     */
    suspend fun joinGroup(groupId: String, message: String = "") {
        if (joinedGroups.contains(groupId)) {
            return
        }
        // A failing quit is ignored, for example when the user is not already a member. The join
        // that follows starts from a fresh membership.
        runCatching { sdk.quitGroup(groupId) }
        sdk.joinGroup(groupId, message)
        // The group is recorded only after joinGroup returns normally. A failed join leaves it
        // unrecorded, so a later call retries.
        joinedGroups.add(groupId)
    }

    /**
     * Listeners are cleared and channels closed before any group is quit. Messages the SDK still
     * delivers before removeCallback reach only closed channels.
     */
    suspend fun release() {
        groupTextMessageListeners.clear()
        groupTextMessageChannel.close()
        groupCustomMessageListeners.clear()
        groupCustomMessageChannel.close()
        groupSystemMessageListeners.clear()
        groupSystemMessageChannel.close()
        joinGroupListeners.clear()
        joinedGroups.forEach {
            sdk.quitGroup(it)
        }
        joinedGroups.clear()
        sdk.logout()
        sdk.removeCallback(imCallback)
        sdk.release()
    }

    suspend fun sendGroupCustomMessage(
        groupId: String,
        data: ByteArray? = null,
        description: String? = null,
        extension: ByteArray? = "sync-operation".toByteArray(),
    ) {
        // In the log, data is decoded as UTF-8 and passed through parseJsonElementOrNull, and the
        // extension is shown as text.
        logInfoTagged("sendGroupCustomMessage. payload: ${
            jsonObjectOf(
                "description" to description, "extension" to extension.toStringUtf8(),
                "data" to data.toStringUtf8()?.parseJsonElementOrNull()
            ).toJson()
        }", "LiveIM")
        sdk.sendGroupCustomMessage(groupId = groupId,
            data = data,
            description = description,
            extension = extension)
    }

    suspend fun sendGroupTextMessage(groupId: String, text: String) {
        logInfoTagged("sendGroupTextMessage. text: $text", "LiveIM")
        sdk.sendGroupTextMessage(groupId, text)
    }

    /**
     * A null array yields null. Invalid UTF-8 sequences become replacement characters instead of
     * throwing.
     */
    private fun ByteArray?.toStringUtf8(): String? = this?.toString(Charsets.UTF_8)
}
