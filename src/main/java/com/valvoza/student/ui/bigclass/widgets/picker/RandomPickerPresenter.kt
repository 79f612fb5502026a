/*
 * Picks one online student at random and announces the result. `pick` first calls `buildUserList`
 * to draw up to 20 distinct online users, then sends them to
 * `BigClassWidgetApi.getRandomPickResult` with `appId`, `lessonId` and `key`. It then turns the
 * returned list into widget candidates and finds the winner's index. Next it sends a custom IM
 * message and suspends until the send finishes. Only then does it call `onPicked`.
 */
package com.valvoza.student.ui.bigclass.widgets.picker

import androidx.lifecycle.LiveData
import app.bigclass.picker.message.RandomPickerApi
import app.bigclass.picker.message.fromUserInfo
import app.bigclass.picker.message.toJsonMessage
import app.util.exception.throwIllegalState
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import app.tools.model.RankResultResponse
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.model.UserInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine

class RandomPickerPresenter(
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val key: String,
    private val onlineUserListData: LiveData<List<UserInfo>>
) : RandomPickerApi {

    // 最大候选人数
    private val maxCandidateCount = 20

    /**
     * 构造候选人列表
     * */
    private fun buildUserList(): List<RankResultResponse.User> {
        // Copies the current LiveData snapshot into a new list, so the removals below never change
        // the observed data.
        val selectedUserList = ArrayList<RankResultResponse.User>(maxCandidateCount)
        val tempUserList = arrayListOf<UserInfo>().apply {
            addAll(onlineUserListData.value ?: emptyList())
        }

        // 最大候选人数， 若在线人数不足， 则以实际候选人为准
        val accountToPick = tempUserList.size.coerceAtMost(maxCandidateCount)
        // A null or empty online list yields an empty list, which is still passed to the server.
        if (accountToPick <= 0) {
            return emptyList()
        }

        // Sampling without replacement: each pick is removed, so no user repeats; with 5 online
        // all 5 come back shuffled, with 30 online only 20.
        for (i in 0 until accountToPick) {
            Random.nextInt(tempUserList.size)
                .takeIf { it in 0 until tempUserList.size }
                ?.let { randomIndex -> tempUserList.removeAt(randomIndex) }
                ?.let { picked ->
                    selectedUserList.add(picked.fromUserInfo())
                }
        }

        return selectedUserList
    }

    override suspend fun pick(onPicked: (List<RandomPickerWidget.Candidate>, Int) -> Unit) {
        val pickResult = BigClassWidgetApi.getRandomPickResult(appId, lessonId, buildUserList(), key)
            ?: throwIllegalState("随机选人失败")

        // 候选人列表
        val positionUserList = pickResult.list
            ?: throwIllegalState("无法获取候选人")

        // 随机结果
        val randomResult = pickResult.result
            ?: throwIllegalState("无法获取随机结果")

        // 过滤候选人列表中无效的情况，获取结果对应的下标
        val candidates = arrayListOf<RandomPickerWidget.Candidate>().apply {
            for (user in positionUserList) {
                // Entries without a userId are dropped; a missing name falls back to the userId.
                val userId = user.userId ?: continue

                this.add(
                    RandomPickerWidget.Candidate(
                        userId = userId,
                        userName = user.userName ?: userId
                    )
                )
            }
        }
        // This is -1 when the winner is not among the kept candidates, and -1 is then both sent
        // and passed on.
        val pickedIndex = candidates.indexOfFirst { it.userId == randomResult.userId }

        // 发IM消息
        suspendCancellableCoroutine<Unit> { cont ->
            liveIM.sendCusMessage(
                LiveMessageParser.randomPickMsgType.toString(),
                toJsonMessage(candidates, pickedIndex, key),
                {
                    cont.resume(Unit)
                },
                {
                    // A send failure resumes with a RuntimeException, so `onPicked` is never
                    // reached.
                    cont.resumeWithException(RuntimeException(it))
                }
            )
        }

        // Runs only after the IM message has been sent successfully.
        onPicked.invoke(candidates, pickedIndex)
    }
}
