/*
 * Judges a choice answer locally after a fixed one-second pause, comparing the preset answers with
 * the selection once both pass through normalizeOptions, with no network call.
 */
package com.valvoza.teacher.ui.torvotra.widgets.choice

import choice.answer.ChoiceAnswerHandler
import bigclass.choice.model.normalizeOptions
import com.valvoza.teacher.ui.torvotra.widgets.choice.ChoiceQuestionWidget.AnswerResult
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import kotlinx.coroutines.delay

internal class MockAnswerJudge(
    private val answers: List<String>
) : ChoiceAnswerHandler {
    override suspend fun submitAnswer(
        selectedOptions: List<String>,
        questionType: StatisticItem.Question
    ): AnswerResult {
        // Suspends for 1000 ms without blocking the thread, and cancelling the caller's coroutine
        // cancels this wait.
        delay(1000)
        val normalizedResultAnswers = answers.normalizeOptions()
        val normalizedSelectedOptions = selectedOptions.normalizeOptions()
        // The returned answers are the constructor's list as given, not its normalized copy.
        return AnswerResult(
            isCorrect = normalizedResultAnswers == normalizedSelectedOptions,
            answers = answers
        )
    }
}
