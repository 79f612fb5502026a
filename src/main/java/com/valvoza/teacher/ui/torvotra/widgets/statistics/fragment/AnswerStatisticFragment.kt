/*
 * Shows the answer statistics for one question: a bar chart of how many people picked each option,
 * the answered/expected count, the accuracy and the right answer. initData hides the chart until
 * the first onMessage call. onMessage is the entry point: it rebuilds the chart through
 * resetChart, which takes its bars from getValues, and then refills the texts through resetTip.
 * Bars sit at x values 0, 1, 2 and so on, and the two label maps below turn those same float
 * positions into axis labels.
 */
package com.valvoza.teacher.ui.torvotra.widgets.statistics.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import app.ext2.appendSpan
import app.ext2.fragmentColor
import app.ext2.hide
import app.ext2.show
import app.ext2.viewColor
import app.percent.percentOf
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import ui.dp2px
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlinx.android.synthetic.main.torvotra_fragment_answer_statistic.*

class AnswerStatisticFragment : BaseLazyFragment() {

    override fun getLayoutId(): Int {
        return R.layout.torvotra_fragment_answer_statistic
    }

    // 选择题x轴映射
    private val chartXAxisSelectionQuestionMap = mapOf(
        0f to "A",
        1f to "B",
        2f to "C",
        3f to "D",
        4f to "E",
        5f to "F"
    )

    // 判断题x轴映射
    private val chartXAxisJudgmentQuestionMap = mapOf(
        0f to "√",
        1f to "×"
    )

    // Kept hidden so no empty chart shows before data arrives; resetChart shows it again.
    override fun initData() {
        chart.hide()
    }

    // Counts an answer toward every option letter it contains, so a multi-choice answer such as
    // "AC" adds one to both A and C. For a judgment question "1" counts at index 0 (√) and "0" at
    // index 1 (×). Example: four options and answers "A", "AC" and "B" give the entries (0,2),
    // (1,1), (2,1) and (3,0).
    private fun getValues(item: StatisticItem): ArrayList<BarEntry> {
        val list = ArrayList<BarEntry>()

        val valueMap = when (item.type) {
            StatisticItem.Question.Select -> {
                mapOf(
                    0f to (item.answered.count { "A" in it.answer } * 1f),
                    1f to (item.answered.count { "B" in it.answer } * 1f),
                    2f to (item.answered.count { "C" in it.answer } * 1f),
                    3f to (item.answered.count { "D" in it.answer } * 1f),
                    4f to (item.answered.count { "E" in it.answer } * 1f),
                    5f to (item.answered.count { "F" in it.answer } * 1f)
                )
            }
            StatisticItem.Question.Judgment -> {
                mapOf(
                    0f to (item.answered.count { "1" in it.answer } * 1f),
                    1f to (item.answered.count { "0" in it.answer } * 1f)
                )
            }
        }

        // One bar per option, using the option's index as x. Indices with no counted value, such
        // as index 6 and above for a select question, get a height of 0.
        item.options.forEachIndexed { index, _ ->
            list.add(
                BarEntry(
                    index * 1f,
                    valueMap[index * 1f] ?: 0f
                )
            )
        }

        return list
    }

    // Runs on every message, so every setting is applied again before the new data set replaces
    // the old one.
    private fun resetChart(statisticItem: StatisticItem) {
        chart.show()

        // 没有描述
        chart.description = Description().apply { isEnabled = false }

        chart.apply {// 禁止触摸，拖拽，缩放，双击，x轴不被因为缩放而改变
            setTouchEnabled(false)
            setDragEnabled(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setScaleXEnabled(false)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            animateY(500, Easing.EaseOutCubic)
            setExtraBottomOffset(dp2px(8f).toFloat())// 动态调节X轴文字向下偏移量
        }

        chart.xAxis.apply {
            // x轴设置
            isEnabled = true
            setDrawAxisLine(true)
            setDrawLabels(true)
            axisLineColor = Color.parseColor("#33ffffff")
            setDrawGridLines(false)
            textColor = Color.WHITE

            position = XAxis.XAxisPosition.BOTTOM
            // Set to the option count so each bar gets exactly one label.
            labelCount = statisticItem.options.size
            // Picks the label map by question type; any x value missing from that map is labelled
            // "其它".
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    return when (statisticItem.type) {
                        StatisticItem.Question.Select -> {
                            chartXAxisSelectionQuestionMap[value]
                        }
                        StatisticItem.Question.Judgment -> {
                            chartXAxisJudgmentQuestionMap[value]
                        }
                    } ?: "其它"
                }
            }
        }

        // The axis is hidden, but its minimum still pins the bars to start from zero.
        chart.axisLeft.apply {
            // y轴设置
            setAxisMinimum(0f)
            isEnabled = false
        }

        chart.axisRight.apply {
            // y轴设置
            isEnabled = false
        }

        // 图例
        chart.legend.isEnabled = false

        val barDataSet = BarDataSet(getValues(statisticItem), "").apply {
            // Colors go to the bars in order, so the first bar (A or √) takes torvotra_a, the
            // second takes torvotra_b, and so on.
            setColors(
                fragmentColor(R.color.torvotra_a),
                fragmentColor(R.color.torvotra_b),
                fragmentColor(R.color.torvotra_c),
                fragmentColor(R.color.torvotra_d),
                fragmentColor(R.color.torvotra_e),
                fragmentColor(R.color.torvotra_f)
            )

            setDrawIcons(false)

            setDrawValues(true)
            valueTextColor = Color.WHITE
            valueTextSize = 12f

            valueFormatter = CountValueFormatter()
        }

        val data = BarData(barDataSet)
        // Only two options, as with a judgment question, give narrower bars than three or more.
        data.barWidth = if (statisticItem.options.size > 2) {
            0.2f
        } else {
            0.15f
        }

        chart.data = data

        // Pads the x range by half a bar on each side, so the first and last bars aren't cut off.
        chart.setFitBars(true)
    }

    @SuppressLint("SetTextI18n")
    private fun resetTip(item: StatisticItem) {
        val answered = item.answered.size
        val shouldAnswer = item.should_answer_count

        countTv.apply {
            // Cleared first, because appendSpan adds to the existing text and would otherwise pile
            // up across messages.
            text = ""

            appendSpan(
                answered.toString(),
                viewColor(R.color.torvotra_blue38)
            )

            appendSpan(
                "/${shouldAnswer}",
                viewColor(R.color.white)
            )
        }

        accuracyTv.apply {
            // Skipped when nobody has answered, so percentOf never gets a zero total; the text
            // shows 0% then.
            if (answered != 0) {
                text = "${percentOf(item.getCorrectSize(), answered)}%"
            } else {
                text = "0%"
            }
        }

        rightAnswer.apply {
            text = "正确答案：${item.rightAnswer()}"
        }
    }


    // chart is null when the fragment's view doesn't exist, so a message that arrives then is
    // dropped without any update.
    fun onMessage(item: StatisticItem) {
        if (chart != null) {
            resetChart(item)
            resetTip(item)
        }

    }

    // Cuts each bar value to an integer and adds "人", so 3.0 is shown as "3人".
    class CountValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return "${value.toInt()}人"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
