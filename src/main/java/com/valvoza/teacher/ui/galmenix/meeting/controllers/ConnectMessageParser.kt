/*
 * Pulls single fields out of a co-hosting group message. Every getter parses the message's data
 * object through JoinLiveSignals and reads one key, so each returns null when the data, the key or
 * the right type is missing.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.galmenix.scene.message.GroupCustomMessage
import app.json.asIntOrNull
import app.json.asStringOrNull
import live.meeting.signal.JoinLiveSignals

/**
 * Reads the fields of a student co-hosting message (the meeting group's custom message data):
 * the sender, the student concerned, times, media type (1 video, 2 audio) and the outcome.
 */
object ConnectMessageParser {
    /**
     * Parses the data again on every call, so reading several fields from one message parses it
     * once per field.
     */
    private fun str(msg: GroupCustomMessage, key: String) = JoinLiveSignals.parseDataObject(msg)?.get(key)?.asStringOrNull()
    /**
     * Same path as str, but the value is read as an Int.
     */
    private fun int(msg: GroupCustomMessage, key: String) = JoinLiveSignals.parseDataObject(msg)?.get(key)?.asIntOrNull()

    fun getSenderId(msg: GroupCustomMessage) = str(msg, "user_id")
    fun getSenderName(msg: GroupCustomMessage) = str(msg, "user_name")
    fun getSenderAvatar(msg: GroupCustomMessage) = str(msg, "user_avatar")
    fun getStudentId(msg: GroupCustomMessage) = str(msg, "student_id")
    fun getStudentName(msg: GroupCustomMessage) = str(msg, "student_name")
    fun getStudentAvatar(msg: GroupCustomMessage) = str(msg, "student_avatar")
    fun getInviteUserId(msg: GroupCustomMessage) = str(msg, "invite_user_id")
    fun getFallbackUserId(msg: GroupCustomMessage) = str(msg, "target_user_id")
    fun getRequestTime(msg: GroupCustomMessage) = str(msg, "request_time")
    fun getInviteTime(msg: GroupCustomMessage) = str(msg, "invite_time")
    fun getApplyTime(msg: GroupCustomMessage) = str(msg, "apply_time")
    /**
     * Returned as the raw Int: nothing here checks for 1 (video) or 2 (audio).
     */
    fun getMediaType(msg: GroupCustomMessage) = int(msg, "media_type")
    fun getCurrentMediaType(msg: GroupCustomMessage) = int(msg, "current_media_type")
    fun getTimeout(msg: GroupCustomMessage) = int(msg, "timeout")
    fun getConnectOperation(msg: GroupCustomMessage) = int(msg, "connect_operation")
    fun getSwitchStatus(msg: GroupCustomMessage) = int(msg, "status")
    /**
     * The action comes back as a string, unlike the integer status and operation fields.
     */
    fun getResultAction(msg: GroupCustomMessage) = str(msg, "action")
    fun parseMessageTitle(msg: GroupCustomMessage) = str(msg, "title")
    fun parseMessageContent(msg: GroupCustomMessage) = str(msg, "content")
}
