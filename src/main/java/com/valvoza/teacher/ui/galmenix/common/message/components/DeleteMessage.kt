/*
 * Deletes or revokes a live-room comment and can also mute its author. delete launches one
 * coroutine that runs doDelete and, if forbidTalk is set, doForbidTalk in parallel. Each calls
 * GalmeNixApi first and then broadcasts a system action through the IM controller. Any failure
 * leads to onFailure on the main thread; otherwise onSuccess runs there.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

import app.galmenix.scene.imController

import app.galmenix.plugin.context.LiveContext

import com.valvoza.app.observer.LiveMessageParser
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import app.log.logStack
import app.ext2.toastText
import app.shop.net.jsonOf
import com.valvoza.teacher.ui.galmenix.common.launch
import app.galmenix.scene.requireRoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class DeleteMessage(private val liveContext: LiveContext) {
    private val api by lazy {
        GalmeNixApi()
    }

    /**
     * Resolved on first access, which happens inside an action's runCatching, so an exception from
     * requireRoomInfo counts as that action failing.
     */
    private val roomInfo by lazy {
        liveContext.requireRoomInfo()
    }

    fun delete(
        msg: LiveMessageParser.RecvMessage,
        isRevoke: Boolean,
        forbidTalk: Boolean,
        onFailure: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {
        liveContext.launch(block = {
            runCatching {
                // Each action catches its own error, shows its toast and returns a Result, so one
                // failing does not cancel the other.
                val deleteAction = async {
                    runCatching {
                        doDelete(msg, isRevoke)
                    }.onFailure {
                        toastText("删除失败")
                    }
                }
                val forbidTalkAction = if (forbidTalk) async {
                    runCatching {
                        doForbidTalk(msg)
                    }.onFailure {
                        toastText("禁言失败")
                    }
                } else null
                // Either action failing makes the whole operation fail
                if (deleteAction.await().isFailure || forbidTalkAction?.await()?.isFailure == true) {
                    // Throwing here routes into the outer onFailure, so onSuccess runs only when
                    // the delete, and the mute if requested, both succeeded.
                    error("Failure")
                }
            }.onFailure {
                logStack(it)
                // Callbacks are moved to Dispatchers.Main, so they can touch the UI whatever
                // dispatcher launch uses.
                withContext(Dispatchers.Main) {
                    onFailure?.invoke()
                }
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    onSuccess?.invoke()
                }
            }
        })
    }

    private suspend fun doDelete(msg: LiveMessageParser.RecvMessage, isRevoke: Boolean) {
        // isRevoke picks the endpoint and action name: false uses deleteUserInfo, true uses
        // deleteMineMsg. Both get the same six ids.
        if (!isRevoke) {
            // The system action is sent only after this call returns, so a failed API call
            // broadcasts nothing.
            api.deleteUserInfo(
                roomInfo.appId,
                roomInfo.userId,
                roomInfo.aliveId,
                roomInfo.roomId,
                msg.userId,
                msg.commentId
            )
            liveContext.imController.sendSystemAction(
                "deleteUserInfo",
                jsonOf(
                    "comment_id" to msg.commentId,
                    "user_id" to msg.userId,
                )
            )
        } else {
            api.deleteMineMsg(
                roomInfo.appId,
                roomInfo.userId,
                roomInfo.aliveId,
                roomInfo.roomId,
                msg.userId,
                msg.commentId
            )
            liveContext.imController.sendSystemAction(
                "deleteMineMsg",
                jsonOf(
                    "comment_id" to msg.commentId,
                    "user_id" to msg.userId,
                )
            )
        }
    }

    private suspend fun doForbidTalk(msg: LiveMessageParser.RecvMessage) {
        api.forbidUserInfo(roomInfo.appId, roomInfo.roomId, msg.userId)
        liveContext.imController.sendSystemAction("forbidUserInfo", jsonOf("user_id" to msg.userId))
    }
}
