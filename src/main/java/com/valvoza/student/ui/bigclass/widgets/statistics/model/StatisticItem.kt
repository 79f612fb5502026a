/*
 * Models the statistics of one in-class question: its options, its correct options and the answers
 * received, with each answer completed on demand. Answered entries are finished by calling
 * fillMissing with the owning item. That call pulls nickname, avatar and stage flag from
 * MemberDataController, derives the elapsed time from the item's createAtTime, and compares
 * answers regardless of order. createAtTime defaults to the moment of construction, so elapsed
 * times count from when the item was built.
 */
package com.valvoza.student.ui.bigclass.widgets.statistics.model

import androidx.annotation.Keep
import app.bigclass.timer.padTwoDigits
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.blankj.utilcode.util.TimeUtils
import java.util.Locale

@Keep
data class StatisticItem(
        var options: MutableList<String> = mutableListOf(),
        var correctOptions: MutableList<String> = mutableListOf(),
        var answered: MutableList<Answered> = mutableListOf(),
        var should_answer_count: Int = 0,
        var createAtTime: String = TimeUtils.getNowString(),
        var type: Question = Question.Select
) {

    enum class Question {Select, Judgment}

    /**
     * Counts entries already marked right; entries not yet passed through fillMissing may still
     * report false.
     */
    fun getCorrectSize(): Int {
        var count = 0
        answered.forEach {
            if (it.answerIsRight) count++
        }
        return count
    }

    fun answeredForCurrent(): Boolean {
        return answered.any { it.userId == LivePresenter.LiveSessionHolder.getInstance().getCurrentUserId() }
    }

    /**
     * Resets only the three lists; should_answer_count, createAtTime and type keep their values.
     */
    fun clear() {
        options = mutableListOf()
        correctOptions = mutableListOf()
        answered = mutableListOf()
    }

    data class Answered(
            val userId: String,
            val answer: List<String>,
            var nickname: String = "",
            var avatar: String = "",
            var spendTime: String = "",
            var isStage: Boolean = false,
            var answerIsRight: Boolean = false
    ) {
        val upperCaseAnswer: String
            get() = joinUpperCase(answer)

        // Formats a duration in seconds as "mm:ss"
        private fun formatTime(spendTime: Long): String {
            return "${(spendTime / 60).padTwoDigits()}:${(spendTime % 60).padTwoDigits()}"
        }

        private fun concatAnswer(list: List<String>): String {
            val stringBuilder = StringBuilder()
            list.forEach {
                stringBuilder.append(it)
            }
            return stringBuilder.toString()
        }

        /**
         * Uppercases, sorts and joins, so order and case don't matter: ["b","a"] and ["A","B"]
         * both give "AB".
         */
        private fun joinUpperCase(list: List<String>): String {
            return concatAnswer(list.map { it.toUpperCase(Locale.ENGLISH) }.sorted())
        }

        // Completes empty fields from member data and evaluates the answer against the item's correct options
        fun fillMissing(item: StatisticItem) {
            if (nickname.isEmpty()) {
                nickname = MemberDataController.instance.getUserInfo(userId)?.nickname ?: ""
            }
            if (avatar.isEmpty()) {
                avatar = MemberDataController.instance.getUserInfo(userId)?.avatar ?: ""
            }
            if (spendTime.isEmpty()) {
                // Seconds elapsed from createAtTime to now; for example, 125 seconds is split into
                // 2 minutes and 5 seconds.
                spendTime = formatTime(TimeUtils.getTimeSpan(TimeUtils.getNowString(),item.createAtTime, 1000))
            }
            // A true result is never re-evaluated, so later changes to correctOptions don't flip
            // it back.
            if (!answerIsRight) {
                answerIsRight = joinUpperCase(item.correctOptions) == joinUpperCase(answer)
            }
            if (!isStage) {
                isStage = MemberDataController.instance.getUserInfo(userId)?.isStage ?: false
            }
        }

        /**
         * Identity is the userId alone, so two answers from one user compare equal regardless of
         * their content.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Answered
            if (userId != other.userId) return false
            return true
        }

        override fun hashCode(): Int {
            return userId.hashCode()
        }
    }
}
