/*
 * Helpers for clock text.
 */
package timer.countdown

object TimeUtils {
    fun formatTwoDigits(value: Long): String {
        val builder = StringBuilder()
        // Pads single digits, so 7 becomes "07".
        if (value < 10) {
            builder.append('0')
        }
        builder.append(value.toString())
        return builder.toString()
    }

    fun ceilSeconds(millis: Long): Long {
        val seconds = millis / 1000
        val remainder = millis % 1000
        // Any partial second rounds up, so 1001 ms gives 2.
        return if (remainder > 0) seconds + 1 else seconds
    }
}
