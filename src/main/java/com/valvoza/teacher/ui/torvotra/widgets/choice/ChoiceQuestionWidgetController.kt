/*
 * Runs the teacher-side choice and true/false quiz widget on a panel, driven by IM messages and by
 * polling. onMessage parses each message with Gson: "release" ends the current round and reports
 * the question's statistics through onRelease, while "end" ends it and closes the widget. refresh
 * fetches the current question in the lifecycle scope and either reports it the same way or closes
 * the widget. Every path looks up the widget through getAnswerBoard and removes it through close,
 * so at most one board is created per panel between closes.
 */
package com.valvoza.teacher.ui.torvotra.widgets.choice

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.log.logStack
import app.util.exception.throwIllegalState
import choice.answer.ChoiceAnswerMessage
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model.BigClassQuestionResponse
import app.json.createGson
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetPanel
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import kotlinx.coroutines.launch
import org.json.JSONObject
import timer.countdown.TimeUtils
import ui.dpToPx

class ChoiceQuestionWidgetController(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val onSubmit: (StatisticItem.Answered) -> Unit,
    private val onRelease: (StatisticItem) -> Unit,
    private val onEnd: () -> Unit
) {

    private val DEFAULT_ANSWER_TIME = 20 * 1000L

    private fun close() = panel.removeWidgets(ChoiceQuestionWidget::class)

    /**
     * Splits a count into minutes and seconds, e.g. 125 gives minute 2 and second 5, each passed
     * to TimeUtils.formatTwoDigits and joined with a colon.
     */
    private fun formattedTime(time: Long): String {
        val minute = time / 60
        val second = time % 60
        return "${TimeUtils.formatTwoDigits(minute)}:${TimeUtils.formatTwoDigits(second)}"
    }

    /**
     * Reuses the first board already on the panel, so repeated calls do not stack widgets;
     * otherwise it creates one and adds it at dp offsets 353 and 8.
     */
    private fun getAnswerBoard(): ChoiceQuestionWidget {
        var board = panel.getFirstWidget(ChoiceQuestionWidget::class)
        if (board == null) {
            board = ChoiceQuestionWidget(lifecycleOwner)
            panel.addWidget(board, dpToPx(353), dpToPx(8))
        }
        return board
    }

    private fun getAnswers(answerInfo: BigClassQuestionResponse.Data): List<String> {
        return answerInfo.rightAnswer
    }

    private fun getOptions(answerInfo: BigClassQuestionResponse.Data): List<String> {
        val options = mutableListOf<String>()
        // Options are the key names of the answerItems JSON object, in its iteration order; a null
        // answerItems yields an empty list.
        answerInfo.answerItems?.asJsonObject?.keySet()?.forEach {
            options.add(it)
        }
        return options
    }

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
        val answerJudge = PresetAnswerJudge(
            liveIM,
            appId,
            lessonId,
            userId,
            questionId,
            answers
        )
        // The close callback only removes the board, while the submit callback reports the answer
        // through onSubmit before removing it.
        getAnswerBoard().setup(options, answerJudge, time,
            {
                // 关闭
                close()
            }, {
                // 提交
                onSubmit(it)
                close()
            }, questionType, isSingleChoice)
    }

    fun onMessage(data: JSONObject, userId: String) {
        val str = data.toString()
        // The TypeToken subclass passes the full ChoiceAnswerMessage type to Gson.
        val type = QuestionTypeToken().type
        val answerMessage = createGson(true).fromJson<ChoiceAnswerMessage>(str, type)

        // Actions other than "release" and "end" are ignored.
        when (answerMessage.action) {
            "release" -> {// 发布
                // onEnd runs before the type check, so the previous round ends even when an
                // unknown type returns early without calling onRelease.
                onEnd()
                // A release message without answerInfo throws here, and nothing in this method
                // catches it.
                val answerInfo = answerMessage.answerInfo!!
                // 0 maps to Select and 1 to Judgment; any other value skips the report.
                val item = when (answerInfo.questionType) {
                    0 -> StatisticItem.Question.Select
                    1 -> StatisticItem.Question.Judgment
                    else -> return
                }
                // The expected answer count is the number of online user ids in the message.
                onRelease(StatisticItem(
                    answerInfo.answerItems.toMutableList(),
                    answerInfo.answerRightItems.toMutableList(),
                    should_answer_count = answerInfo.onLineUserIds.size,
                    type = item,
                    leftTime = answerInfo.time
                ))
            }
            "end" -> {// 结束
                onEnd()
                close()
            }
        }
    }

    fun refresh(userId: String) {
        // The fetch runs in the owner's lifecycle scope and is cancelled when that lifecycle is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            kotlin.runCatching {
                // A null response becomes an exception, so it reaches onFailure and closes the
                // widget.
                val answerInfo =
                    BigClassWidgetApi.getQuestion(appId, lessonId, userId)
                        ?: throwIllegalState("获取答题器失败")

                // A question with no answerItems is treated as having no active quiz, so the board
                // is closed.
                if (answerInfo.answerItems != null) {
                    // An unknown questionType throws, so the failure handler closes the board.
                    val type = when (answerInfo.questionType) {
                        0 -> StatisticItem.Question.Select
                        1 -> StatisticItem.Question.Judgment
                        else -> throwIllegalState("获取答题类型错误")
                    }
                    onRelease(
                        StatisticItem(
                            getOptions(answerInfo).toMutableList(),
                            getAnswers(answerInfo).toMutableList(),
                            should_answer_count = answerInfo.onlineUserIds.size,
                            type = type,
                            leftTime = answerInfo.leftTime
                        )
                    )
                } else {
                    close()
                }
            }.onFailure {
                // Every failure in the block, including the fetch, is logged and then closes the
                // widget.
                logStack(it)
                close()
            }
        }
    }
}
