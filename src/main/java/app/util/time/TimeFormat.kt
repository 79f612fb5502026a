/*
 * Formats a second count as mm:ss or hh:mm:ss with two-digit padding.
 */
package app.util.time

/**
 * 将数字补齐到两位
 */
fun padTwoDigits(value: Long): String {
    return buildString {
        if (value < 10) append('0')
        append(value)
    }
}

/**
 * 将时间戳格式化成如下：
 * mm:ss
 * hh:mm:ss
 *
 *
 * @param alwaysShowHours  不足一个小时的是否显示两位00时长
 */
fun formatDuration(seconds: Long, alwaysShowHours: Boolean = false): String {
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val remainingSeconds = seconds % 60
    // Hours appear when nonzero or forced: 3725 gives 01:02:05, 125 gives 02:05, and 360000 gives
    // 100:00:00.
    return if (alwaysShowHours || hours != 0L) {
        "${padTwoDigits(hours)}:${padTwoDigits(minutes)}:${padTwoDigits(remainingSeconds)}"
    } else {
        "${padTwoDigits(minutes)}:${padTwoDigits(remainingSeconds)}"
    }
}
