/*
 * Stores the live board's width:height ratio as a string such as "11:5" and exposes both parts as
 * floats. A new ratio is accepted only if its quotient, truncated to two decimals, is at least
 * that of "11:5". Otherwise the stored ratio falls back to "11:5".
 */
package app.board.pen

import app.ext2.MmkvPropertyDelegate
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 直播白板比例配置
 */
object ScaleRatioConfig {
    private val scaleRatioStore = MmkvPropertyDelegate("BoardScaleRatio", "11:5", String::class.java)

    private var ratio by scaleRatioStore

    val width: Float
        get() = parseRatioPart(ratio, 0)

    val height: Float
        get() = parseRatioPart(ratio, 1)

    fun applyScaleRatio(newRatio: String?) {
        // Null input, or input without ":", is ignored and keeps the stored ratio.
        newRatio?.takeIf { it.contains(":") }?.let {
            // 新比例不能小于默认比例
            if (parseRatio(it) >= parseRatio("11:5")) {
                ratio = it
            } else {
                ratio = "11:5"
            }
        }
    }

    private fun parseRatioPart(ratio: String, index: Int): Float {
        // Throws if the part is missing or not a number.
        return ratio.split(":")[index].toFloat()
    }

    /**
     * The divide truncates to two decimals, e.g. "16:9" gives 1.77 and 11:5
     * gives 2.20.
     */
    private fun parseRatio(ratio: String): BigDecimal {
        // A second part of zero makes the divide throw ArithmeticException.
        return BigDecimal(parseRatioPart(ratio, 0).toString()).divide(
            BigDecimal(
                parseRatioPart(
                    ratio, 1
                ).toString()
            ), 2, RoundingMode.DOWN
        ).setScale(2, BigDecimal.ROUND_HALF_UP)
    }
}
