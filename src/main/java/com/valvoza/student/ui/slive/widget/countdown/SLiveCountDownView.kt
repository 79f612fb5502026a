/*
 * Shows a day, hour, minute and second countdown as eight single-digit boxes plus text labels
 * inside a horizontal row. The constructor inflates the child layout first, then reads the colour
 * theme from XML, and assigning the theme recolours the children. The update function splits a
 * second count into units and writes each unit as two digits. The companion object holds the theme
 * codes, the two colours and a check on the second count.
 */
package com.valvoza.student.ui.slive.widget.countdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.ext2.setFakeBold
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R
import kotlin.jvm.JvmOverloads
import org.jetbrains.anko.textColor

class SLiveCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The initializer writes the backing field directly, so only later assignments run the setter
     * and applyTheme.
     */
    var theme: Int = THEME_DARK
        set(value) {
            field = value
            applyTheme()
        }

    init {
        // Inflation must happen before the theme assignment below, because the setter looks up
        // child views that only exist after this call.
        LayoutInflater.from(context).inflate(R.layout.slive_count_down_view, this)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.SLiveCountDownView,
            defStyleAttr,
            0
        ).apply {
            theme = getInt(R.styleable.SLiveCountDownView_countDown_colorTheme, THEME_DARK)
            recycle()
        }
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        findViewById<TextView>(R.id.countDownLabel).setFakeBold()
    }

    private fun applyTheme() {
        val digitViews = listOf<ShapeTextView>(
            findViewById(R.id.countDownDayHighDigit),
            findViewById(R.id.countDownDayLowDigit),
            findViewById(R.id.countDownHourHighDigit),
            findViewById(R.id.countDownHourLowDigit),
            findViewById(R.id.countDownMinuteHighDigit),
            findViewById(R.id.countDownMinuteLowDigit),
            findViewById(R.id.countDownSecondHighDigit),
            findViewById(R.id.countDownSecondLowDigit)
        )
        val labelViews = listOf<TextView>(
            findViewById(R.id.countDownLabel),
            findViewById(R.id.countDownUnitDay),
            findViewById(R.id.countDownUnitHour),
            findViewById(R.id.countDownUnitMinute),
            findViewById(R.id.countDownUnitSecond)
        )
        // Theme values other than THEME_DARK or THEME_LIGHT leave the colours as they are.
        when (theme) {
            THEME_DARK -> {
                digitViews.forEach {
                    it.textColor = COLOR_WHITE
                    it.setSolidColor(COLOR_DARK)
                }
                labelViews.forEach {
                    it.textColor = COLOR_DARK
                }
            }
            THEME_LIGHT -> {
                digitViews.forEach {
                    it.textColor = COLOR_DARK
                    it.setSolidColor(COLOR_WHITE)
                }
                labelViews.forEach {
                    it.textColor = COLOR_WHITE
                }
            }
        }
    }

    /**
     * Values above max are capped, so 123 gives "9" and "9", and 7 gives "0" and "7".
     */
    private fun asTwoDigit(value: Long, max: Long = 99): Pair<String, String> {
        val v = minOf(value, max)
        return (v / 10).toString() to (v % 10).toString()
    }

    /**
     * The count is split by whole days, then hours, then minutes. For example, 90061 gives 1 day
     * with 3661 left over, then 1 hour with 61 left over, then 1 minute and 1 second. Each box
     * then shows 0 and 1.
     */
    fun update(seconds: Long) {
        val d = seconds / 86400
        var m = seconds % 86400
        val h = m / 3600
        m %= 3600
        val n = m / 60
        val s = m % 60

        val (d1, d2) = asTwoDigit(d)
        val (h1, h2) = asTwoDigit(h)
        val (n1, n2) = asTwoDigit(n)
        val (s1, s2) = asTwoDigit(s)

        findViewById<TextView>(R.id.countDownDayHighDigit).text = d1
        findViewById<TextView>(R.id.countDownDayLowDigit).text = d2

        findViewById<TextView>(R.id.countDownHourHighDigit).text = h1
        findViewById<TextView>(R.id.countDownHourLowDigit).text = h2

        findViewById<TextView>(R.id.countDownMinuteHighDigit).text = n1
        findViewById<TextView>(R.id.countDownMinuteLowDigit).text = n2

        findViewById<TextView>(R.id.countDownSecondHighDigit).text = s1
        findViewById<TextView>(R.id.countDownSecondLowDigit).text = s2
    }

    companion object {
        /**
         * This is 100 days, which is 8,640,000 seconds.
         */
        const val MAX_SECONDS = 86400 * 100
        const val THEME_DARK = 0
        const val THEME_LIGHT = 1

        @JvmField
        @ColorInt
        val COLOR_DARK = Color.parseColor("#333333")

        @JvmField
        @ColorInt
        val COLOR_WHITE = Color.parseColor("#FFFFFF")

        /**
         * Accepts 1 through 8,639,999 seconds, so the day count stays at 99 or below and the two
         * day digits never need to be capped.
         */
        fun isValidSeconds(seconds: Long): Boolean =
            seconds in 1 until MAX_SECONDS
    }
}
