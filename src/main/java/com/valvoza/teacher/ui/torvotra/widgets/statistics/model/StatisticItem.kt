/*
 * Holds the statistics for one question: its options, its correct options, the answers received
 * and how many answers are expected. Each Answered entry is identified only by its userId.
 * fillFromItem completes an entry's missing display fields, elapsed time, correctness and stage
 * flag from the parent item and the member lookup. getCorrectSize depends on answerIsRight already
 * being set, either by fillFromItem or by the caller.
 */
package com.valvoza.teacher.ui.torvotra.widgets.statistics.model

import androidx.annotation.Keep
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import common.lib.live.classroom.base.utils.answer.format.AnswerFormatter
import timer.countdown.TimeUtils
import com.blankj.utilcode.util.TimeUtils as UtilTimeUtils

@Keep
data class StatisticItem(
        var options: MutableList<String> = ArrayList(),
        var correctOptions: MutableList<String> = ArrayList(),
        var answered: MutableList<Answered> = ArrayList(),
        var should_answer_count: Int = 0,
        var createAtTime: String = UtilTimeUtils.getNowString(),
        var type: Question = Question.Select,
        var leftTime: Long = 0L
) {
    data class Answered(
            val userId: String,
            val answer: MutableList<String>,
            var nickname: String = "",
            var avatar: String = "",
            var spendTime: String = "",
            var isStage: Boolean = false,
            var answerIsRight: Boolean = false
    ) {
        // Formats a duration in seconds as mm:ss
        private fun formatDuration(duration: Long): String {
            // For example, a duration of 125 gives minutes 2 and seconds 5, and each part is
            // formatted separately.
            val minutes = duration / 60
            val seconds = duration % 60
            return TimeUtils.formatTwoDigits(minutes) + ":" + TimeUtils.formatTwoDigits(seconds)
        }

        fun getAnswerText(): String{
            return AnswerFormatter.joinOptions(answer)
        }

        // Two answers are the same when they come from the same user
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other?.javaClass != Answered::class.java) {
                false
            } else {
                val answered = other as Answered
                // Answer content is ignored, so collections treat a second answer from the same
                // user as a duplicate; hashCode uses userId to stay consistent.
                userId == answered.userId
            }
        }


        override fun hashCode(): Int = userId.hashCode()

        fun fillFromItem(item: StatisticItem) {
            // Fields are filled only while empty or false, so repeated calls keep the first
            // values; an unknown user leaves the name and avatar empty.
            nickname = nickname.ifEmpty {  MemberDataController.instance.findUserByUserId(userId)?.nickname.orEmpty()}
            avatar = avatar.ifEmpty {  MemberDataController.instance.findUserByUserId(userId)?.avatar.orEmpty()}
            // The span runs from createAtTime to now in 1000 ms units, so it is in seconds.
            spendTime = spendTime.ifEmpty { formatDuration(UtilTimeUtils.getTimeSpan(UtilTimeUtils.getNowString(), item.createAtTime, 1000)) }
            if (!answerIsRight){
                // Correctness compares the joined option strings, and once true it is never
                // recomputed.
                answerIsRight = AnswerFormatter.joinOptions(item.correctOptions) == AnswerFormatter.joinOptions(answer)
            }
            if (!isStage){
                isStage = MemberDataController.instance.findUserByUserId(userId)?.isStage ?: false
            }
        }
    }

    enum class Question {
        Select, Judgment
    }

    // Replaces the lists with empty copies instead of clearing the shared instances
    fun clear() {
        options = options.toMutableList().apply { clear() }
        correctOptions = correctOptions.toMutableList().apply { clear() }
        answered = answered.toMutableList().apply { clear() }
    }

    fun getCorrectSize(): Int {
        // Entries whose answerIsRight has not been set count as wrong.
        return answered.filter { it.answerIsRight }.size
    }

    fun rightAnswer(): String {
        return AnswerFormatter.joinOptions(correctOptions)
    }

}
