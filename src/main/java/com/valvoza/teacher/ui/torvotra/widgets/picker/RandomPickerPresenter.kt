/*
 * Picks a random set of online users, asks the widget API to draw a winner among them, then
 * broadcasts the candidates and the winner over live IM. sendPicker runs the steps in order:
 * buildUserList, the API call, building the Candidate list, then the send. onResult runs only
 * after the send succeeds. A missing response part or a send error throws instead.
 */
package com.valvoza.teacher.ui.torvotra.widgets.picker

import androidx.lifecycle.LiveData
import app.util.exception.throwIllegalState
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import app.tools.model.RankResultResponse
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.widgets.picker.RandomPickerWidget.Candidate
import randompicker.PickerSender
import randompicker.buildMessage
import randompicker.fromUserInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine

//随机选人的前台算法与挑选 前台请求选人算法 收到挑选后发送消息
class RandomPickerPresenter(
        private val liveIM: LiveIM,
        private val appId: String,
        private val lessonId: String,
        private val key: String,
        private val onlineUserListData: LiveData<List<UserInfo>>
) : PickerSender {

    /**
     * Upper limit on how many online users are sent to the API.
     */
    private val maxCandidateCount = 20

    private fun buildUserList(): List<RankResultResponse.User> {
        val result = ArrayList<RankResultResponse.User>(maxCandidateCount)

        // Copies the list so removals leave the LiveData's list untouched; a null value counts as
        // no users.
        val onlineUserList = ArrayList(onlineUserListData.value ?: emptyList())
        // For example, 25 online users give 20 candidates, and 5 give all 5.
        val candidateCount = onlineUserList.size.coerceAtMost(maxCandidateCount)
        if (candidateCount <= 0) return emptyList()

        // Each pass removes the user it picks, so no one is picked twice and the list cannot run
        // out before the loop ends.
        repeat(candidateCount) {
            Random.nextInt(onlineUserList.size)
                    .takeIf { it in 0 until onlineUserList.size }
                    ?.let { onlineUserList.removeAt(it) }
                    ?.let { picked -> result.add(picked.fromUserInfo()) }
        }
        return result
    }

    override suspend fun sendPicker(onResult: (List<Candidate>, Int) -> Unit) {
        val result = BigClassWidgetApi.getRandomPickResult(
                appId,
                lessonId,
                buildUserList(),
                key
        ) ?: throwIllegalState("随机选人失败")

        val userList = result.list ?: throwIllegalState("无法获取候选人")
        val winner = result.result ?: throwIllegalState("无法获取随机结果")

        // Skips entries without a userId; a missing userName falls back to the userId.
        val candidateList = ArrayList<Candidate>().apply {
            for (candidate in userList) {
                candidate.userId
                        ?.let { Candidate(it, candidate.userName ?: it) }
                        ?.let { add(it) }
            }
        }

        // This is -1 if the winner is not among the kept candidates.
        val winnerIndex = candidateList.indexOfFirst {
            it.userId == winner.userId
        }

        // Waits for the IM callback; the failure value is wrapped in a RuntimeException and thrown
        // here.
        suspendCancellableCoroutine<Unit> { continuation ->
            liveIM.sendCusMessage(
                    LiveMessageParser.randomPickMsgType.toString(),
                    buildMessage(candidateList, winnerIndex, key),
                    { continuation.resume(Unit) },
                    { continuation.resumeWithException(RuntimeException(it)) }
            )
        }
        onResult(candidateList, winnerIndex)
    }
}
