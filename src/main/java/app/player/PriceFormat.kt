/*
 * Turns an integer amount in hundredths into a decimal string, rounding half-up to two places and
 * dropping a fraction that is all zeros.
 */
package app.player

import java.math.BigDecimal

fun Int.formatPrice(): String {
    val defPrice = "0"
    if (this == 0) return defPrice
    return try {
        // Dividing an Int by 100 at scale 2 is exact, e.g. 1250 gives 12.50 and 1200 gives 12.00,
        // which the check below trims to 12.
        val div = BigDecimal(this).divide(BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
        var result = div.toPlainString()
        // 去掉两位小数都是 0 的情况
        try {
            if (result.contains(".")) {
                val arr = result.split(".")
                if ("00" == arr[1]) {
                    result = arr[0]
                }
            }
        } catch (e: Exception) {
        }
        result
    } catch (e: Exception) {
        // 格式化错误
        defPrice
    }
}
