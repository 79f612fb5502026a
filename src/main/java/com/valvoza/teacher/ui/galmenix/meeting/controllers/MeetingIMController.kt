/*
 * Routes custom messages from the meeting group to handlers chosen by message type, and sends
 * custom messages to that group stamped with the local teacher's identity. Call init first: it
 * attaches the shared listener, joins the group and stores the group id that every send reads, so
 * a send before it, with an IM component present, throws on the unset lateinit field. Handlers go
 * into per-type lists. Each incoming message runs every handler for its type in registration
 * order, and a failure is logged without stopping the rest.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.imComponent

import app.log.logStack
import app.json.jsonOrgObjectOf as jsonObjectOf
import app.json.merge
import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.requireRoomInfo
import app.live.meeting.components.myUserId
import live.meeting.signal.JoinLiveSignals
import app.galmenix.scene.message.GroupCustomMessage
import com.valvoza.teacher.ui.galmenix.common.components.im.IMComponent
import org.json.JSONObject

// 会议 IM 控制器 负责管理群组消息的发送与接收
class MeetingIMController : BaseLiveComponent() {
    abstract inner class GroupCustomMessageHandler {
        abstract fun getSupportMessageTypes(): List<String>
        abstract suspend fun handleMessage(message: GroupCustomMessage)
    }

    /**
     * Keys are message types. A handler registered twice for one type runs twice per message.
     */
    private val groupCustomMessageHandlers =
        mutableMapOf<String, MutableList<GroupCustomMessageHandler>>()

    /**
     * Messages whose type has no entry are ignored.
     */
    private val groupCustomMessageListener: suspend (GroupCustomMessage) -> Unit =
        { message ->
            groupCustomMessageHandlers[message.type]?.forEach { handler ->
                runCatching { handler.handleMessage(message) }
                    .onFailure { logStack(it) }
            }
        }

    // 注册群组消息处理器
    private fun register(handler: GroupCustomMessageHandler) {
        // A handler that lists several types is added to each type's list.
        handler.getSupportMessageTypes().forEach { messageType ->
            groupCustomMessageHandlers.getOrPut(messageType) { mutableListOf() }.add(handler)
        }
    }

    fun handle(
        type: String,
        targetTeacherIdProvider: (() -> String?)? = null,
        action: suspend (GroupCustomMessage) -> Unit
    ) {
        register(object : GroupCustomMessageHandler() {
            override fun getSupportMessageTypes(): List<String> = listOf(type)

            override suspend fun handleMessage(message: GroupCustomMessage) {
                // The provider is read for each message, not at registration, so it sees the
                // current value.
                val targetTeacherId = targetTeacherIdProvider?.invoke()
                // Example: if the provider returns "t1", a message targeting "t1" runs the action,
                // while one targeting "t2" or no one is dropped. A null or blank provider result
                // lets every message through.
                if (
                    targetTeacherId.isNullOrBlank() ||
                    JoinLiveSignals.getTargetTeacherId(message) == targetTeacherId
                ) {
                    action(message)
                }
            }
        })
    }

    fun handleMyMessage(type: String, action: suspend (GroupCustomMessage) -> Unit) {
        handle(type, targetTeacherIdProvider = { liveContext.myUserId() }, action)
    }

    fun handleTargetTeacherMessage(
        type: String,
        action: suspend (GroupCustomMessage, String) -> Unit
    ) {
        // No provider is passed, so there is no filtering here. Messages without a target teacher
        // id are skipped.
        handle(type) { message ->
            JoinLiveSignals.getTargetTeacherId(message)?.let { targetTeacherId ->
                action(message, targetTeacherId)
            }
        }
    }

    /** Handles every message of [type], whoever it targets. */
    fun registerTypedHandler(type: String, action: suspend (GroupCustomMessage) -> Unit) = handle(type, null, action)

    /** Sends [type] to the meeting group for [targetUserId]. */
    suspend fun sendMessage(type: String, targetUserId: String, extras: () -> JSONObject?) =
        sendMeetingMessage(type, targetUserId, extras)

    // 初始化会议 IM 控制器
    suspend fun init(im: IMComponent, meetingGroupId: String): MeetingIMController {
        im.addGroupCustomMessageListener(groupCustomMessageListener)
        im.joinGroup(meetingGroupId)
        // Set only after joining succeeds, so if joinGroup throws, the field stays unset.
        this.meetingGroupId = meetingGroupId
        return this
    }

    private lateinit var meetingGroupId: String

    private fun meetingMessage(
        extrasBuilder: (() -> JSONObject?)? = null
    ): ByteArray {
        val info = liveContext.requireRoomInfo()
        // The sender's id, name and avatar from the room info form the base, and the extras are
        // merged into it before UTF-8 encoding.
        return jsonObjectOf(
            "teacherId" to info.userId,
            "teacherName" to info.userName,
            "teacherImg" to info.userAvatarUrl,
        ).merge(extrasBuilder?.invoke()).toString().toByteArray()
    }

    private fun targetTeacherId(userId: String?): JSONObject? {
        // A null id yields no object, so no targetTeacherId key is added.
        return userId?.let { jsonObjectOf("targetTeacherId" to it) }
    }

    suspend fun sendMeetingMessage(
        type: String,
        targetTeacherId: String? = null,
        extras: (() -> JSONObject?)? = null
    ) {
        // With no IM component, nothing is sent and neither the payload nor the extras lambda is
        // evaluated.
        liveContext.imComponent?.sendGroupCustomMessage(
            meetingGroupId,
            meetingMessage {
                merge(targetTeacherId(targetTeacherId), extras?.invoke())
            },
            type,
        )
    }
}
