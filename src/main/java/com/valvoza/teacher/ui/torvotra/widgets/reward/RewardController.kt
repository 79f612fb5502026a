/*
 * Turns reward messages into count updates, toasts and sprite animations. onMessage parses the
 * JSON into a RewardMessage and sends "add" to award and "reduce" to withdraw. Each of those sets
 * the user's count in the video, chat and ranking views, shows a toast, and plays an animation on
 * the user's reward view. With queueing on, animations go into a channel, and a loop started in
 * init takes them one at a time, waiting for each to end before the next starts.
 */
package com.valvoza.teacher.ui.torvotra.widgets.reward

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ext2.toastText
import app.torvotra.reward.RewardMessage
import com.google.gson.reflect.TypeToken
import app.json.gson
import app.bigclass.reward.ranking.RewardRankingController
import com.valvoza.teacher.ui.torvotra.im.ui.LiveChatView
import com.valvoza.teacher.ui.torvotra.sprites.BCSpritePanel
import com.valvoza.teacher.ui.torvotra.sprites.reward.RewardSpriteController
import com.valvoza.teacher.ui.torvotra.video.LiveVideo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONObject

class RewardController(
    private val lifecycleOwner: LifecycleOwner,
    panel: BCSpritePanel,
    private val liveVideo: LiveVideo,
    private val liveChat: LiveChatView,
    private val rewardRanking: RewardRankingController
) {

    data class RewardSpriteAction(
        val action: String,
        val targetView: View
    )

    private val spriteController = RewardSpriteController(lifecycleOwner, panel)

    /**
     * A Channel built with no capacity is a rendezvous channel, so each send suspends until the
     * init loop receives it. enqueueSpriteAction therefore sends from its own coroutine so the
     * caller does not wait.
     */
    private val spriteChannel by lazy {
        Channel<RewardSpriteAction>()
    }

    init {
        if (isSpriteQueueEnabled()) {
            // Plays queued sprite animations one after another while the owner is at least created.
            lifecycleOwner.lifecycleScope.launch {
                while (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // An exception thrown while receiving or animating one action is caught here,
                    // so the loop goes on to the next action.
                    runCatching {
                        val action = spriteChannel.receive()
                        dispatchSpriteAction(action)
                    }
                }
            }
        }
    }

    private fun award(userId: String, userName: String?, toMySelf: Boolean, count: Int? = null) {
        kotlin.run {
            setRewardCount(userId, count, true)
            val text = if (toMySelf) {
                "祝贺您得到了一个奖励！"
            } else {
                "祝贺${userName}得到了一个奖励！"
            }
            // The toast text depends on whether the rewarded user is the local one, which
            // onMessage decides by comparing IDs.
            toastText(text)
        }

        // If no reward view is found for the user, the count and toast are still applied; only the
        // animation is skipped.
        liveVideo.findRewardView(userId)?.let { targetView ->
            if (isSpriteQueueEnabled()) {
                enqueueSpriteAction(RewardSpriteAction("add", targetView))
            } else {
                spriteController.award(targetView)
            }
        }
    }

    private fun enqueueSpriteAction(action: RewardSpriteAction) {
        lifecycleOwner.lifecycleScope.launch {
            runCatching { spriteChannel.send(action) }
        }
    }

    private fun setRewardCount(userId: String, count: Int?, isAdd: Boolean) {
        // An explicit non-negative count replaces the current value; otherwise the current value
        // moves by one. For example, count 5 gives 5, while a null or -1 count with a current
        // value of 3 gives 4 for add and 2 for reduce.
        val newCount =
            if (count != null && count >= 0) count else (liveVideo.getRewardCount(userId) + (if (isAdd) 1 else -1))
        // The same value is written to all three views so they show the same number.
        liveVideo.setRewardCount(userId, newCount)
        liveChat.updateRewardCount(userId, newCount)
        rewardRanking.updateUserCupNum(userId, newCount)
    }

    private fun withdraw(userId: String, userName: String?, toMySelf: Boolean, count: Int? = null) {
        kotlin.run {
            setRewardCount(userId, count, false)
            val text = if (toMySelf) {
                "您失去了一个奖励"
            } else {
                "${userName}失去了一个奖励"
            }
            toastText(text)
        }

        liveVideo.findRewardView(userId)?.let { targetView ->
            if (isSpriteQueueEnabled()) {
                enqueueSpriteAction(RewardSpriteAction("reduce", targetView))
            } else {
                spriteController.withdraw(targetView)
            }
        }
    }

    suspend fun dispatchSpriteAction(action: RewardSpriteAction) {
        // Suspends until the sprite controller calls onEnded, which is what makes the queue loop
        // play animations one after another.
        suspendCancellableCoroutine<Unit> { cont ->
            val onEnded = { cont.resume(Unit) }
            when (action.action) {
                "add" -> spriteController.award(action.targetView, onEnded)
                "reduce" -> spriteController.withdraw(action.targetView, onEnded)
            }
        }
    }

    fun onMessage(data: JSONObject, userId: String) {
        // The JSONObject is turned back into a string so Gson can map it onto RewardMessage.
        val res = gson(true).fromJson<RewardMessage>(data.toString(), object : TypeToken<RewardMessage>() {}.type)
        when (res.action) {
            "add" -> {
                // Messages with no userId are dropped.
                res.userId?.let { targetUserId ->
                    award(
                        targetUserId,
                        res.userName,
                        targetUserId == userId,
                        res.rewardNum
                    )
                }
            }
            "reduce" -> {
                res.userId?.let { targetUserId ->
                    withdraw(
                        targetUserId,
                        res.userName,
                        targetUserId == userId,
                        res.rewardNum
                    )
                }
            }
        }
    }

    /**
     * Always returns true, so init starts the queue loop and award and withdraw always take the
     * queued path.
     */
    private fun isSpriteQueueEnabled(): Boolean {
        return true
    }
}
