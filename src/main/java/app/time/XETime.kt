/*
 * Value holder for a second count split into day, hour, minute and second parts. It is produced by
 * Long.toTimeSpan.
 */
package app.time

data class XETime(
    val days: Long,
    val hours: Long,
    val minutes: Long,
    val seconds: Long,
    val totalSeconds: Long
) {
    /**
     * These getters return the same values as the constructor properties.
     */
    val daysValue get() = days
    val hoursValue get() = hours
    val minutesValue get() = minutes
    val secondsValue get() = seconds
}
