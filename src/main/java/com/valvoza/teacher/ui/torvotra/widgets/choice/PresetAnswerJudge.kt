/*
 * Judges a choice answer against the preset answers, then sends the selection over the live IM
 * channel and to the widget API before returning the result. Correctness is decided locally.
 * submitAnswer suspends until the IM send reports success or an error. An IM error is thrown out
 * of submitAnswer, so the API call and the result are skipped. Errors from the API call are
 * discarded.
 */
package com.valvoza.teacher.ui.torvotra.widgets.choice

import choice.answer.ChoiceAnswerHandler
import choice.answer.buildSubmitJson
import bigclass.choice.model.normalizeOptions
import com.valvoza.app.sdk.core.service.consumer.bigclass.widget.BigClassWidgetApi
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.teacher.ui.torvotra.widgets.choice.ChoiceQuestionWidget.AnswerResult
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

internal class PresetAnswerJudge(
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
    private val userId: String,
    private val questionId: String,
    private val answers: List<String>
) : ChoiceAnswerHandler {

    override suspend fun submitAnswer(
        selectedOptions: List<String>,
        questionType: StatisticItem.Question
    ): AnswerResult {
        // Computed before anything is sent, so a reply from either channel cannot change it.
        val isCorrect = answers.normalizeOptions() == selectedOptions.normalizeOptions()
        // The resumed JSONObject is never used, so this block only holds the call until the IM
        // callback fires. The last argument to buildSubmitJson is 0 for Select and 1 for any other
        // question type.
        suspendCancellableCoroutine<JSONObject> { continuation ->
            val json = buildSubmitJson(
                questionId,
                userId,
                selectedOptions,
                if (questionType == StatisticItem.Question.Select) 0 else 1
            )
            liveIM.sendCusMessage(
                LiveMessageParser.submitAnswerCommand().toString(),
                json,
                {
                    // The error callback resumes with a RuntimeException carrying the code, which
                    // is then thrown at this suspension point.
                    continuation.resume(it)
                },
                { code ->
                    continuation.resumeWithException(RuntimeException(code))
                }
            )
        }
        // A failed submission to the API does not change the returned result
        runCatching {
            BigClassWidgetApi.submitQuestionAnswer(
                appId = appId,
                questionId = questionId,
                lessonId = lessonId,
                studentId = userId,
                answer = selectedOptions,
                isRight = isCorrect
            )
        }
        // The answers are returned unnormalized, as in the mock judge.
        return AnswerResult(
            isCorrect = isCorrect,
            answers = answers
        )
    }
}
