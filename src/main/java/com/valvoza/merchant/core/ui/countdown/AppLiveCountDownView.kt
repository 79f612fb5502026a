/*
 * Shows a countdown as two-digit day, hour, minute and second fields inflated from a layout,
 * coloured in one of two themes. The theme is read from a styled attribute at construction, and
 * every assignment recolours the views. update splits a second count into fields and writes each
 * digit to its own view. isInRange lets callers check that a value fits before showing it, because
 * each field is capped at 99.
 */
package com.valvoza.merchant.core.ui.countdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ui.R
import app.ext2.setFakeBold
import kotlin.math.min

/**
 *  @description: 倒计时视图，按天、时、分、秒显示，每项最多两位（最大 99）。
 */
class AppLiveCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The initialiser writes the backing field without calling the setter. Later assignments call
     * applyTheme, which looks up inflated child views.
     */
    var theme = THEME_LIGHT
        set(value) {
            field = value
            applyTheme()
        }

    init{
        LayoutInflater.from(context).inflate(R.layout.appui_count_down_view, this)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.AppLiveCountDownView, defStyleAttr, 0)
        // This assignment goes through the setter and runs applyTheme, so inflation has to happen
        // first. Without the attribute, the light theme is used.
        theme = typeArray.getInt(R.styleable.AppLiveCountDownView_app_countDown_colorTheme, THEME_LIGHT)
        typeArray.recycle()


        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        val tvCountDownTitle = findViewById<TextView>(R.id.countDownLabel)
        setFakeBold(tvCountDownTitle)

    }

    private fun applyTheme() {

        val digitViewList = listOf(
            findViewById<ShapeTextView>(R.id.countDownDayHighDigit),
            findViewById<ShapeTextView>(R.id.countDownDayLowDigit),
            findViewById<ShapeTextView>(R.id.countDownHourHighDigit),
            findViewById<ShapeTextView>(R.id.countDownHourLowDigit),
            findViewById<ShapeTextView>(R.id.countDownMinuteHighDigit),
            findViewById<ShapeTextView>(R.id.countDownMinuteLowDigit),
            findViewById<ShapeTextView>(R.id.countDownSecondHighDigit),
            findViewById<ShapeTextView>(R.id.countDownSecondLowDigit),
        )

        val unitViewList = listOf(
            findViewById<TextView>(R.id.countDownLabel),
            findViewById<TextView>(R.id.countDownUnitDay),
            findViewById<TextView>(R.id.countDownUnitHour),
            findViewById<TextView>(R.id.countDownUnitMinute),
            findViewById<TextView>(R.id.countDownUnitSecond)
        )

        // Any value other than the two theme constants matches no branch and leaves the colours
        // unchanged.
        when(theme) {
            THEME_LIGHT -> {
                // Light theme: digits get white text on a dark fill, and the label and unit texts
                // are dark.
                digitViewList.forEach { digitView ->
                    digitView.setTextColor(COLOR_WHITE)
                    digitView.setSolidColor(COLOR_DARK)
                }
                unitViewList.forEach { unitView ->
                    unitView.setTextColor(COLOR_DARK)
                }
            }
            THEME_DARK -> {
                // Dark theme reverses this: dark digits on a white fill, with white label and unit
                // texts.
                digitViewList.forEach { digitView ->
                    digitView.setTextColor(COLOR_DARK)
                    digitView.setSolidColor(COLOR_WHITE)
                }
                unitViewList.forEach { unitView ->
                    unitView.setTextColor(COLOR_WHITE)
                }
            }
        }
    }

    /**
     * 拆分为十位和个位，超过 max 时按 max 计
     */
    private fun asTwoDigit(value: Long, max: Long = 99 ): Pair<String, String> {
        // Values above max are clamped, so 123 days shows as "9" and "9". A negative value is not
        // clamped: -5 yields "0" and "-5".
        val remain = min(value, max)
        // For 47, the high digit is 4 and the low digit is 47 - 40 = 7.
        val highDigit = remain / 10
        return Pair(
            highDigit.toString(),
            (remain - highDigit * 10).toString()
        )
    }

    fun update(seconds: Long) {
        // For example, 90061 seconds gives 1 day, since 86400 fits once. The remaining 3661 gives
        // 1 hour, and the remaining 61 gives 1 minute and 1 second.
        val day = seconds / (24 * 60 * 60)
        val hour = seconds % (24 * 60 * 60) / (60 * 60)
        val minute = seconds % (24 * 60 * 60) % (60 * 60) / 60
        val second = seconds % (24 * 60 * 60) % (60 * 60) % 60

        val dayDigit = asTwoDigit(day)
        val hourDigit = asTwoDigit(hour)
        val minuteDigit = asTwoDigit(minute)
        val secondDigit = asTwoDigit(second)

        findViewById<ShapeTextView>(R.id.countDownDayHighDigit).text = dayDigit.first
        findViewById<ShapeTextView>(R.id.countDownDayLowDigit).text = dayDigit.second
        findViewById<ShapeTextView>(R.id.countDownHourHighDigit).text = hourDigit.first
        findViewById<ShapeTextView>(R.id.countDownHourLowDigit).text = hourDigit.second
        findViewById<ShapeTextView>(R.id.countDownMinuteHighDigit).text = minuteDigit.first
        findViewById<ShapeTextView>(R.id.countDownMinuteLowDigit).text = minuteDigit.second
        findViewById<ShapeTextView>(R.id.countDownSecondHighDigit).text = secondDigit.first
        findViewById<ShapeTextView>(R.id.countDownSecondLowDigit).text = secondDigit.second
    }

    companion object {

        /**
         * The upper bound keeps the day field below 100, so in-range values are never clamped. The
         * largest in-range value shows 99 days 23:59:59. The infix and evaluates both sides.
         */
        fun isInRange(seconds: Long): Boolean {
            // 1 秒 ~ 不足 100 天
            return (1 <= seconds) and (MAX_SECONDS > seconds)
        }

        // 100 天的秒数
        const val MAX_SECONDS = 100 * 24 * 60 * 60

        // 明亮样式
        const val THEME_LIGHT = 0

        // 幽暗样式
        const val THEME_DARK = 1

        // 深色
        @JvmField
        @ColorInt
        val COLOR_DARK = Color.parseColor("#333333")

        // 白色
        @JvmField
        @ColorInt
        val COLOR_WHITE = Color.parseColor("#FFFFFF")

    }
}
