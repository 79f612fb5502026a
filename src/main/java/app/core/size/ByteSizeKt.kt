/*
 * Converts byte counts to readable text, KB/MB/GB counts to bytes using powers of 1024, and whole
 * percentages to fractions.
 */
package app.core.size

import com.blankj.utilcode.util.ConvertUtils
import java.math.RoundingMode

/**
 * 格式化字节大小为可读字符串，负数返回 "0B"
 */
fun Long.formatBytes(precision: Int = 0): String {
    return if (this < 0) {
        "0B"
    } else {
        ConvertUtils.byte2FitMemorySize(this, precision)
    }
}

fun Number.gbToBytes(): Long {
    // toLong runs before the multiply, so fractions are dropped: 1.5 becomes 1 and gives
    // 1073741824.
    return toLong() * 1073741824
}

fun Number.mbToBytes(): Long {
    return toLong() * 1048576
}

fun Number.kbToBytes(): Long {
    return toLong() * 1024
}


/**
 * int 百分比数字转浮点
 */
fun Int.intToRatio(): Float {
    // An Int over 100 has at most two decimals, so the rounding mode never applies: 5 gives 0.05
    // and 150 gives 1.5.
    return toBigDecimal().divide(100.toBigDecimal(), 2, RoundingMode.HALF_DOWN).toFloat()
}

/**
 * long 百分比数字转浮点
 */
fun Long.longToRatio(): Float {
    return toBigDecimal().divide(100.toBigDecimal(), 2, RoundingMode.HALF_DOWN).toFloat()
}

fun Long.toMegabytes(): Double {
    return this / 1024.00 / 1024.00
}

/**
 * mb转bytes
 */
fun Double.mbToBytesDouble(): Long {
    return (this * 1024 * 1024).toLong()
}
