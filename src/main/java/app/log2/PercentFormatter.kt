/*
 * Scales a Double by 0.01 and prints at most two decimals: 1234.0 gives "12.34".
 */
package app.log2

import java.text.DecimalFormat

fun Double.formatPercent(): String {
    val decimalFormat = DecimalFormat("#.##")
    return decimalFormat.format(this * .01)
}
