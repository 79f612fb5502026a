/*
 * Turns reward messages from the live class into new reward counts and reward animations.
 * onMessage parses the JSON, then appendReward or withdrawReward writes the count to the video,
 * chat and ranking views, shows a toast and finds the user's view. With the queue flag on, each
 * animation goes through a rendezvous channel that a lifecycle-bound loop drains, playing one
 * animation at a time.
 */
package com.valvoza.student.ui.bigclass.widgets.reward

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bigclass.reward.RewardMessage
import app.bigclass.reward.ranking.RewardRankingController
import app.ext2.toastText
import app.json.createGson
import com.valvoza.student.ui.bigclass.im.LiveChatView
import com.valvoza.student.ui.bigclass.sprites.BCSpritePanel
import com.valvoza.student.ui.bigclass.sprites.reward.RewardSpriteController
import com.valvoza.student.ui.bigclass.video.LiveVideo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * 奖励消息处理：更新奖励数并播放奖励动画。
 * - isSpriteQueueEnabled 开启时动画走队列，依次播放
 */
class RewardController(
    private val lifecycleOwner: LifecycleOwner,
    panel: BCSpritePanel,
    private val liveVideo: LiveVideo,
    private val liveChat: LiveChatView,
    private val rewardRanking: RewardRankingController
) {
    /**
     * The action string, "add" or "reduce", is what dispatchSpriteAction switches on.
     */
    data class RewardSpriteAction(val action: String, val targetView: View)

    private val spriteController = RewardSpriteController(lifecycleOwner, panel)
    /**
     * Rendezvous capacity buffers nothing, so each send waits until the init loop receives it.
     */
    private val spriteChannel by lazy { Channel<RewardSpriteAction>(Channel.RENDEZVOUS) }

    private val isSpriteQueueEnabled: Boolean
        get() = true

    init {
        if (isSpriteQueueEnabled) {
            lifecycleOwner.lifecycleScope.launch {
                // The loop receives the next action only after the current animation has ended.
                while (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    runCatching {
                        dispatchSpriteAction(spriteChannel.receive())
                    }
                }
            }
        }
    }

    /**
     * 更新奖励数：传入的 num 有效（>= 0）时直接使用，否则在当前值上加一或减一。
     */
    private fun setRewardCount(userId: String, num: Int?, isOpt: Boolean) {
        // Example: num 5 sets 5, while num null or -1 with a current count of 3 gives 4 when
        // adding and 2 when removing.
        val newNum = if (num != null && num >= 0) {
            num
        } else {
            val prevNum = liveVideo.getRewardCount(userId)
            if (isOpt) prevNum + 1 else prevNum - 1
        }
        liveVideo.setRewardCount(userId, newNum)
        liveChat.updateRewardCount(userId, newNum)
        rewardRanking.updateUserCupNum(userId, newNum)
    }

    private fun appendReward(userId: String, userName: String?, isOpt: Boolean, num: Int? = null) {
        // true means increment; isOpt here only picks the toast wording.
        setRewardCount(userId, num, true)
        if (isOpt) {
            toastText("祝贺您得到了一个奖励！")
        } else {
            toastText("祝贺${userName}得到了一个奖励！")
        }
        // With no view for the user, the count and toast still apply but no animation plays.
        val targetView: View = liveVideo.findUserView(userId) ?: return
        if (isSpriteQueueEnabled) {
            enqueueSpriteAction(RewardSpriteAction("add", targetView))
        } else {
            spriteController.award(targetView)
        }
    }

    private fun withdrawReward(userId: String, userName: String?, isOpt: Boolean, num: Int? = null) {
        setRewardCount(userId, num, false)
        if (isOpt) {
            toastText("您失去了一个奖励")
        } else {
            toastText("${userName}失去了一个奖励")
        }
        val targetView: View = liveVideo.findUserView(userId) ?: return
        if (isSpriteQueueEnabled) {
            enqueueSpriteAction(RewardSpriteAction("reduce", targetView))
        } else {
            spriteController.withdraw(targetView)
        }
    }

    /**
     * Sending from its own coroutine lets callers return at once while the send waits for the
     * channel.
     */
    private fun enqueueSpriteAction(action: RewardSpriteAction) {
        lifecycleOwner.lifecycleScope.launch {
            runCatching { spriteChannel.send(action) }
        }
    }

    // Suspends until the sprite animation has ended.
    private suspend fun dispatchSpriteAction(action: RewardSpriteAction) {
        // The coroutine resumes only when the sprite controller calls onEnd, which keeps the queue
        // sequential.
        suspendCancellableCoroutine<Unit> { cont ->
            val onEnd = { cont.resume(Unit) }
            when (action.action) {
                "add" -> spriteController.award(action.targetView, onEnd)
                "reduce" -> spriteController.withdraw(action.targetView, onEnd)
                else -> Unit
            }
        }
    }

    fun onMessage(data: JSONObject, userId: String) {
        // The JSONObject is turned back into a string so Gson can decode it into a RewardMessage.
        val message = createGson(true).fromJson<RewardMessage>(
            data.toString(),
            RewardMessageTypeToken().type
        )
        val action = message.action
        val rewardUserId = message.userId
        val userName = message.userName
        val num = message.rewardNum
        when (action) {
            "add" -> if (rewardUserId != null) {
                // The third argument is true when the rewarded user is the local user, choosing
                // the "you" toast, and messages without a userId are ignored.
                appendReward(rewardUserId, userName, rewardUserId == userId, num)
            }
            "reduce" -> if (rewardUserId != null) {
                withdrawReward(rewardUserId, userName, rewardUserId == userId, num)
            }
            else -> Unit
        }
    }
}
