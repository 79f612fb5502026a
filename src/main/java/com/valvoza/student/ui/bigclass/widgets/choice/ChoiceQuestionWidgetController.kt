/*
 * Drives the choice and judgment question widget during a live class from two inputs: pushed IM
 * messages through onMessage, and a server fetch through refresh. Both paths turn the question
 * data into a StatisticItem and report it through onRelease. When the local user still has to
 * answer, they then configure a ChoiceQuestionWidget on the shared panel. The panel is the only
 * state shared between calls: getAnswerBoard reuses a board that is already on it, and close
 * removes every board of that class. Answer rows reach the caller through onSubmit, either from
 * the board or replayed from the server in refresh.
 */
package com.valvoza.student.ui.bigclass.widgets.choice

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.log.logStack
import ui.dpToPx
import app.util.exception.throwIllegalState
import bigclass.choice.model.ChoiceAnswerMessage
import app.bigclass.timer.padTwoDigits
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassQuestionResponse
import app.json.createGson
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.widgets.BCWidgetPanel
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChoiceQuestionWidgetController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val onSubmit: (row: StatisticItem.Answered) -> Unit,
    private val onRelease: (answers: StatisticItem) -> Unit,
    private val onEnd: () -> Unit
) {

    /**
     * Fallback countdown in milliseconds (20 s), used by refresh when the server reports a
     * negative remaining time.
     */
    private val defaultAnswerTime = 20_000L

    /**
     * Builds a PresetAnswerJudge from the ids and the correct answers, then reconfigures the
     * current board. When the timer runs out the board is closed. A submission forwards its row to
     * onSubmit before closing, so the caller sees the answer even though the board disappears.
     */
    private fun showAnswering(
        appId: String,
        lessonId: String,
        userId: String,
        questionId: String,
        options: List<String>,
        answers: List<String>,
        time: Long,
        questionType: StatisticItem.Question = StatisticItem.Question.Select,
        isSingleChoice: Boolean = false
    ) {
        val judge = PresetAnswerJudge(
            liveIM,
            appId,
            lessonId,
            userId,
            questionId,
            answers
        )
        // Reusing the panel's existing board means a second release reconfigures one board instead
        // of stacking another.
        val draftBoard = getAnswerBoard()
        draftBoard.setup(optionValues = options, judge = judge,
            time = time,
            timeEnd = { close() },
            onSubmit = { onSubmit(it); close() },
            questionType = questionType,
            isSingleChoice = isSingleChoice)
    }

    /**
     * Parses the raw JSON into ChoiceAnswerMessage with Gson. Actions other than "release" and
     * "end" fall through the when and do nothing.
     */
    fun onMessage(data: JSONObject, userId: String) {
        val msg = createGson(true).fromJson<ChoiceAnswerMessage>(
            data.toString(),
            object : TypeToken<ChoiceAnswerMessage>() {}.type
        )
        when (msg.action) {
            "release" -> {
                // onEnd runs before any check on the question data, so it has already fired even
                // when the code below returns early or throws.
                onEnd()
                // A release message without answerInfo throws a NullPointerException here, and
                // nothing in this method catches it.
                val questionInfo = msg.answerInfo!!
                val selects = questionInfo.answerItems
                val answers = questionInfo.answerRightItems
                val isJudgment = questionInfo.questionType == 1
                val isSelect = questionInfo.questionType == 0
                // questionType 0 maps to Select and 1 to Judgment. Any other value returns without
                // showing a board or calling onRelease.
                val type: StatisticItem.Question = when {
                    isJudgment -> {
                        StatisticItem.Question.Judgment
                    }
                    isSelect -> {
                        StatisticItem.Question.Select
                    }
                    else -> return
                }
                val questionId = questionInfo.id!!
                showAnswering(
                    appId, lessonId, userId, questionId, selects, answers,
                    time = questionInfo.time * 1000,
                    questionType = type,
                    isSingleChoice = isJudgment)
                // The expected answer count is the number of online user ids in the message.
                val canLookAnswerCount =
                    questionInfo.onLineUserIds.size

                val item = StatisticItem(
                    options = selects.toMutableList(),
                    correctOptions = answers.toMutableList(),
                    should_answer_count = canLookAnswerCount,
                    type = type
                )
                onRelease(item)
            }
            "end" -> {
                close()
                onEnd()
            }
        }
    }

    /**
     * Runs in the owner's lifecycleScope, so the fetch is cancelled with the owner. Any Throwable
     * is logged and closes the board: a null response, an unknown type, a missing question id or a
     * failed call.
     */
    fun refresh(userId: String) {
        lifecycleOwner.lifecycleScope.launch {
            try {
                val result = BigClassWidgetApi
                    .getQuestion(appId, lessonId, userId) ?: throwIllegalState("获取答题器失败")

                when (result.state) {
                    // Only state 1 shows the question. Every other state closes the board.
                    1 -> {
                        val isSelect = result.questionType == 0
                        val isJudgment = result.questionType == 1
                        val questionType = when {
                            isSelect -> {
                                StatisticItem.Question.Select
                            }
                            isJudgment -> {
                                StatisticItem.Question.Judgment
                            }
                            else -> throwIllegalState("获取答题类型错误")
                        }
                        val selects: List<String> = getOptions(result) // 这个题目的选择
                        val answers: List<String> = getAnswers(result)

                        val item = StatisticItem(
                            options = selects.toMutableList(),
                            correctOptions = answers.toMutableList(),
                            should_answer_count = result.onlineUserIds.size,
                            type = questionType
                        )
                        onRelease(item)

                        // Matches on the session's user id, not on the userId parameter. If the
                        // session user is absent from userList, the board is shown. Otherwise no
                        // board appears, and every entry of userList is replayed through onSubmit.
                        val myQuestionInfo =
                            result.userList.find { it.userId == LivePresenter.LiveSessionHolder.session.userId }

                        if (myQuestionInfo == null) {
                            showAnswering(
                                appId,
                                lessonId,
                                userId,
                                result.questionId ?: throwIllegalState("答题器ID无效"),
                                selects,
                                answers,
                                time = if (result.leftTime < 0) {
                                    defaultAnswerTime
                                } else {
                                    result.leftTime * 1000
                                },
                                questionType = questionType,
                                isSingleChoice = isJudgment
                            )
                        } else {
                            result.userList.forEach {
                                // Replayed rows carry an empty answer list. Their correctness
                                // comes only from correctState == 1.
                                val answered = StatisticItem.Answered(
                                    userId = it.userId,
                                    answer = emptyList(),
                                    nickname = it.userName,
                                    spendTime = formattedTime(it.timeUsed),
                                    answerIsRight = it.correctState == 1
                                )
                                onSubmit(answered)
                            }
                        }
                    }
                    else -> {
                        close()
                    }
                }
            } catch (caught: Throwable) {
                caught.logStack()
                close()
            }
        }
    }

    /**
     * 选项列表: answerItems 的所有 key
     */
    private fun getOptions(result: BigClassQuestionResponse.Data): MutableList<String> {
        // Collects the keys of the answerItems JSON object in its iteration order. A null
        // answerItems yields an empty list.
        val selections = mutableListOf<String>()
        with(result.answerItems?.asJsonObject) {
            this?.keySet()?.forEach {
                selections.add(it)
            }
        }
        return selections
    }

    /**
     * 正确答案列表
     */
    private fun getAnswers(result: BigClassQuestionResponse.Data) =
        result.rightAnswer

    private fun getAnswerBoard(): ChoiceQuestionWidget {
        // A new board is added at 353 dp by 8 dp, converted to pixels.
        val answerBoard = panel.getWidget(ChoiceQuestionWidget::class)
            ?: ChoiceQuestionWidget(lifecycleOwner).also { board ->
                panel.addWidget(board, x = 353.dpToPx(), y = 8.dpToPx())
            }
        return answerBoard
    }

    private fun close() {
        panel.removeWidgets(ChoiceQuestionWidget::class)
    }

    /**
     * Treats timeUsed as seconds and splits it into minutes and remainder. For 125, m = 2 and s =
     * 5; each part goes through padTwoDigits, and the two are joined with a colon.
     */
    private fun formattedTime(timeUsed: Long): String {
        val m = timeUsed / 60
        val s = timeUsed % 60
        return "${m.padTwoDigits()}:${s.padTwoDigits()}"
    }

}
