/*
 * Formats a ratio as a whole-number percent: 1 and 3 give 0.33, so "33".
 */
package app.percent

import java.math.BigDecimal

fun percentOf(numerator: Int, denominator: Int): String = BigDecimal(numerator.toString())
    .divide(BigDecimal(denominator.toString()), 2, BigDecimal.ROUND_HALF_UP)
    .multiply(BigDecimal("100"))
    .setScale(0)
    .toPlainString()
