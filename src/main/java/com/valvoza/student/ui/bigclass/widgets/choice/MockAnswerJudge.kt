/*
 * Suspends for a fixed second, then judges the selection by comparing the normalized preset
 * answers with the normalized selected options, and returns that verdict along with the preset
 * answers.
 */
package com.valvoza.student.ui.bigclass.widgets.choice

import com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidget.AnswerResult
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import bigclass.choice.model.ChoiceAnswerParser
import bigclass.choice.model.ChoiceAnswerUtil
import kotlinx.coroutines.delay

/**
 * 模拟异步答案解析（用于演示）
 */
class MockAnswerJudge(private val answers: List<String>): ChoiceAnswerParser {

    override suspend fun parseAnswer(
        selectedOptions: List<String>,
        questionType: StatisticItem.Question
    ): AnswerResult {
        delay(1000) // 模拟异步判断
        // Both lists go through the same normalize call, so only what normalize keeps counts for
        // the comparison; questionType is never read.
        val isCorrect = ChoiceAnswerUtil.normalize(answers) == ChoiceAnswerUtil.normalize(selectedOptions)
        return ChoiceQuestionWidget.AnswerResult(
            isCorrect = isCorrect,
            answers = answers
        )
    }
}
