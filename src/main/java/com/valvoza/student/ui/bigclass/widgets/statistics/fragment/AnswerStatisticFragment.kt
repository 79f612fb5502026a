/*
 * Shows the answer statistics for one question: a bar chart of how many people picked each option,
 * plus the answered/expected count, the accuracy and the current user's own answer. The chart
 * stays hidden until onMessage receives a StatisticItem. onMessage first rebuilds the chart
 * through resetChart, which takes its bar heights from getValues, and then refreshes the text
 * views through resetTip. Bar counts and axis labels are both keyed by option index as a float x
 * position, so the label maps and getValues must use the same keys.
 */
package com.valvoza.student.ui.bigclass.widgets.statistics.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import app.ext2.TextSpanHelper
import app.ext2.fragmentColor
import app.ext2.hide
import app.ext2.show
import app.ext2.viewColor
import app.percent.percentOf
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import ui.dpToPx
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem
import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem.Question
import kotlinx.android.synthetic.main.bigclass_fragment_answer_statistic.*

class AnswerStatisticFragment : BaseLazyFragment() {

    // Labels for choice questions, keyed by bar x position, so the bar at x = 2 is labelled "C";
    // the keys 0F to 5F match the count keys in getValues.
    private val chartXAxisSelectionQuestionMap = mapOf(
        0F to "A",
        1F to "B",
        2F to "C",
        3F to "D",
        4F to "E",
        5F to "F"
    )
    // The first bar is labelled √ and the second ×, matching getValues, where answers containing
    // "1" go to x = 0.
    private val chartXAxisJudgmentQuestionMap = mapOf(
        0F to "√",
        1F to "×"
    )
    override fun getLayoutId() = R.layout.bigclass_fragment_answer_statistic

    override fun initData() {
        // The chart stays hidden until the first statistics arrive; resetChart shows it again.
        chart.hide()
    }

    class PeopleCountFormatter : ValueFormatter() {
        /**
         * Turns a bar value into a whole-number head count, so 3.0 becomes "3人"; any fraction is
         * truncated.
         */
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString() + "人"
        }
    }

    // Counts the answers whose answer string contains each option's letter, so a multi-letter
    // answer such as "AC" is counted under both A and C.
    private fun getValues(item: StatisticItem) = arrayListOf<BarEntry>().also {
        // x position -> number of people who picked that option
        val data = when (item.type) {
            Question.Select -> mapOf(
                0f to item.answered.filter { answer -> answer.answer.contains("A") }.size * 1f,
                1f to item.answered.filter { answer -> answer.answer.contains("B") }.size * 1f,
                2f to item.answered.filter { answer -> answer.answer.contains("C") }.size * 1f,
                3f to item.answered.filter { answer -> answer.answer.contains("D") }.size * 1f,
                4f to item.answered.filter { answer -> answer.answer.contains("E") }.size * 1f,
                5f to item.answered.filter { answer -> answer.answer.contains("F") }.size * 1f
            )
            // "1" is shown as the first bar, "0" as the second
            Question.Judgment -> mapOf(
                0f to item.answered.filter { answer -> answer.answer.contains("1") }.size * 1f,
                1f to item.answered.filter { answer -> answer.answer.contains("0") }.size * 1f
            )
        }

        // The number of bars comes from options.size, not from the map, so a choice question with
        // 4 options gets bars at x = 0 to 3 and any E or F counts are dropped.
        item.options.forEachIndexed { i, _ ->
            val index = i * 1f
            // A position with no map entry, such as x = 6 on a choice question or x = 2 on a
            // judgment question, gets a bar of height 0.
            it.add(BarEntry(index, data[index] ?: 0f))
        }
    }

    private fun resetChart(item: StatisticItem) {
        val chart = this.chart
        chart.show()
        val desc = Description()
        desc.isEnabled = false
        chart.description = desc
        // All touch, drag and zoom input is turned off, so the chart is display-only.
        chart.setTouchEnabled(false)
        chart.isDragEnabled = false
        chart.setScaleEnabled(false)
        chart.setScaleXEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.setDrawBarShadow(false)
        // The bars grow in over 500 ms, and this replays on every onMessage because the chart is
        // rebuilt each time.
        chart.animateY(500, Easing.EaseOutCubic)
        chart.extraBottomOffset = dpToPx(8f).toFloat()
        val xAxis = chart.xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawLabels(true)
        xAxis.axisLineColor = Color.parseColor("#33ffffff")
        xAxis.setDrawGridLines(false)
        xAxis.textColor = Color.WHITE
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // One label is requested per option, so each bar can get its own letter.
        xAxis.labelCount = item.options.size
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                val map = when (item.type) {
                    Question.Select -> chartXAxisSelectionQuestionMap
                    Question.Judgment -> chartXAxisJudgmentQuestionMap
                }
                // Any position outside the active map, for example x = 6 on a choice question, is
                // labelled "其它".
                return map[value] ?: "其它"
            }
        }
        val left: YAxis = chart.axisLeft
        // Fixing the minimum at 0 makes every bar start from zero height, even though this axis is
        // hidden.
        left.setAxisMinimum(0f)
        left.isEnabled = false
        val right = chart.axisRight
        right.isEnabled = false
        val legend = chart.legend
        legend.isEnabled = false
        val values = getValues(item)
        val set1: BarDataSet
        set1 = BarDataSet(values, "")
        // Colours are applied to the entries in order, so bar i gets colour i, from A through F.
        set1.setColors(
            fragmentColor(R.color.bigclass_a),
            fragmentColor(R.color.bigclass_b),
            fragmentColor(R.color.bigclass_c),
            fragmentColor(R.color.bigclass_d),
            fragmentColor(R.color.bigclass_e),
            fragmentColor(R.color.bigclass_f)
        )
        set1.setDrawIcons(false)
        set1.setDrawValues(true)
        set1.valueTextColor = Color.WHITE
        set1.valueTextSize = 12f
        set1.valueFormatter = PeopleCountFormatter()
        val data = BarData(set1)
        // Questions with two or fewer options, such as judgment questions, get narrower bars.
        data.barWidth = if (item.options.size > 2) 0.2f else 0.15f
        chart.data = data
        // Makes the x range include each bar's full width, so the bars at both ends are not cut
        // off.
        chart.setFitBars(true)
    }

    @SuppressLint("SetTextI18n")
    private fun resetTip(item: StatisticItem) {
        // 已作答
        val answeredSize = item.answered.size
        // 应答题人数
        val shouldAnswerCount = item.should_answer_count
        // 正确人数
        val correctSize = item.getCorrectSize()
        // the current user's own answer
        val me = item.answered.firstOrNull { it.userId == LivePresenter.LiveSessionHolder.getInstance().getCurrentUserId() }
        // The text is cleared before the spans are appended; without this, each message would add
        // to the old text. For example, 12 answered out of 30 shows "12" in blue followed by "/30"
        // in white.
        countTv.text = ""
        TextSpanHelper.appendColored(
            countTv,
            answeredSize.toString(),
            countTv.viewColor(R.color.bigclass_blue38)
        )
        TextSpanHelper.appendColored(
            countTv,
            "/$shouldAnswerCount",
            countTv.viewColor(R.color.white)
        )
        // Accuracy is measured against people who answered, not against should_answer_count: 6
        // correct out of 12 answered, with 30 expected, gives percentOf(6, 12).
        accuracyTv.text =
            percentOf(correctSize, answeredSize).toString() + "%"
        // When the current user has no answer, their answer view and icon are hidden, the result
        // and time are cleared, and the rest is skipped.
        if (me == null) {
            answerTv.hide()
            answerIv.hide()
            answerRes.text = ""
            time.text = ""
            return
        }
        // Choice questions show the answer letters as text, while judgment questions show an icon:
        // "1" gives the true icon and any other value gives the false icon.
        if (item.type == Question.Select) {
            answerTv.show()
            answerIv.hide()
            answerTv.text = me!!.upperCaseAnswer
        } else if (item.type == Question.Judgment) {
            answerTv.hide()
            answerIv.show()
            answerIv.setImageResource(
                if (me!!.upperCaseAnswer == "1") R.mipmap.bigclass_ic_judgment_small_true
                else R.mipmap.bigclass_ic_judgment_small_false
            )
        }
        // The result label and its colour follow answerIsRight.
        if (me!!.answerIsRight) {
            answerRes.text = "（回答正确）"
            answerRes.setTextColor(fragmentColor(R.color.bigclass_answer_correct))
        } else {
            answerRes.text = "（回答错误）"
            answerRes.setTextColor(fragmentColor(R.color.bigclass_answer_wrong))
        }
        time.text = me.spendTime
    }

    // The entry point for new statistics; it can be called again and again, and each call rebuilds
    // the chart and the text from the given item.
    fun onMessage(item: StatisticItem) {
        if (chart == null) return
        resetChart(item)
        resetTip(item)
    }

}
