/*
 * Judges a choice answer locally, then reports the selection in two steps before returning the
 * verdict. It first suspends until the IM custom message carrying the submission JSON succeeds. It
 * then records the answer and its correctness through the widget API.
 */
package com.valvoza.student.ui.bigclass.widgets.choice

import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidget.AnswerResult
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import bigclass.choice.model.ChoiceAnswerParser
import bigclass.choice.model.ChoiceAnswerUtil
import bigclass.choice.model.buildSubmitJson
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resumeWithException

/**
 * 通过 IM 发送作答消息并提交答案，返回本地判定结果
 */
class PresetAnswerJudge(
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val userId: String,
    private val questionId: String,
    private val answers: List<String>

): ChoiceAnswerParser {
    override suspend fun parseAnswer(
        selectedOptions: List<String>,
        questionType: StatisticItem.Question
    ): AnswerResult {
        // The verdict is computed before any network step, so the API call can send it as isRight.
        val isCorrect = ChoiceAnswerUtil.normalize(answers) == ChoiceAnswerUtil.normalize(selectedOptions)
        // The success payload is discarded, so this step only gates progress; an error callback
        // throws out of parseAnswer, skipping the API submission and the return. Select maps to
        // question type 0 and every other type maps to 1.
        suspendCancellableCoroutine<JSONObject> { continuation ->
            liveIM.sendCusMessage(
                desc = LiveMessageParser.Companion.submitAnswerCommand().toString(),
                data = buildSubmitJson(
                    questionId = questionId,
                    userId = userId,
                    selectedOptions = selectedOptions,
                    questionType = if (questionType == StatisticItem.Question.Select) 0 else 1
                ),
                suc = { continuation.resumeWith(Result.success(it)) },
                err = { continuation.resumeWithException(RuntimeException(it)) }
            )
        }

        runCatching {
            // 提交作答结果，失败时忽略
            BigClassWidgetApi.submitQuestionAnswer(
                appId = appId,
                questionId = questionId,
                lessonId = lessonId,
                studentId = userId,
                answer = selectedOptions,
                isRight = isCorrect
            )
        }
        // The result carries the preset answers, not the student's selection.
        return AnswerResult(
            isCorrect = isCorrect,
            answers = answers,
        )
    }
}
