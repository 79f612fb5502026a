/*
 * Deletes or revokes a chat message in a live room, and can also mute its sender, running both
 * jobs at once in the lifecycle scope of the push context. Each job calls GalmeNixApi and then
 * awaits the matching system action on liveIM. A failed job shows its own toast. onSuccess runs
 * only if every started job succeeded; otherwise the error is logged and onFailure runs, both on
 * the main dispatcher.
 */
package com.valvoza.teacher.ui.galmenix.message

import androidx.lifecycle.lifecycleScope
import app.ext2.toastText
import app.log.logStack
import app.shop.net.jsonOf
import com.valvoza.app.observer.LiveMessageParser.RecvMessage
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteMessage(private val pushContext: GalmeNixPushContext) {

    /**
     * Lazy, so the API client is built only on the first delete and then reused.
     */
    private val api: GalmeNixApi by lazy { GalmeNixApi() }

    fun delete(
        msg: RecvMessage,
        isRevoke: Boolean,
        forbidTalk: Boolean,
        onFailure: (() -> Unit)? = null,
        onSuccess:(() -> Unit)? = null
    ) {
        // The lifecycleScope is cancelled when the owner is destroyed, which stops any jobs still
        // pending.
        pushContext.lifecycleOwner.lifecycleScope.launch {
            val deleteDeferred = async {
                // runCatching turns an exception into a Result, so one failing job does not cancel
                // its sibling async.
                runCatching { doDelete(msg, isRevoke) }.onFailure {
                    toastText("删除失败")
                }
            }

            val forbidDeferred = when (forbidTalk) {
                true -> {
                    async {
                        runCatching { doForbidTalk(msg) }.onFailure {
                            toastText("禁言失败")
                        }
                    }
                }

                false -> null
            }

            // error() throws inside this runCatching, folding either failed job into one failure.
            // Delete is awaited first, so if it fails the mute job is not awaited, though it still
            // runs.
            val result = runCatching {
                if (deleteDeferred.await().isFailure) {
                    error("Failure")
                }
                if (forbidDeferred != null && forbidDeferred.await().isFailure){
                    error("Failure")
                }
            }

            if (result.isSuccess){
                withContext(Dispatchers.Main){
                    onSuccess?.invoke()
                }
            }

            result.exceptionOrNull()?.let {
                logStack(it)
                withContext(Dispatchers.Main){
                    onFailure?.invoke()
                }
            }


        }

    }

    /**
     * isRevoke chooses between revokeComment with "deleteMineMsg" and deleteComment with
     * "deleteUserInfo". Exceptions from either branch reach the runCatching in delete.
     */
    private suspend fun doDelete(msg: RecvMessage, isRevoke: Boolean) {
        if (!isRevoke) {
            api.deleteComment(pushContext.appId,
                pushContext.courseId,
                pushContext.aliveId,
                pushContext.roomId,
                msg.userId,
                msg.commentId)

            pushContext.liveIM.awaitSystemActionWithExtras("deleteUserInfo", jsonOf("comment_id" to msg.commentId, "user_id" to msg.userId))

        } else {
            api.revokeComment(pushContext.appId,
                pushContext.courseId,
                pushContext.aliveId,
                pushContext.roomId,
                msg.userId,
                msg.commentId)

            pushContext.liveIM.awaitSystemActionWithExtras("deleteMineMsg", jsonOf("comment_id" to msg.commentId, "user_id" to msg.userId))
        }
    }

    /**
     * The mute targets only msg.userId in the room given by pushContext.
     */
    private suspend fun doForbidTalk(msg: RecvMessage){
        api.forbidTalk(pushContext.appId,
            pushContext.roomId,
            msg.userId)

        pushContext.liveIM.awaitSystemActionWithExtras("forbidUserInfo", jsonOf("user_id" to msg.userId))
    }
}
