package app.learning.binding

import android.annotation.SuppressLint
import android.view.View
import com.haibin.calendarview.Calendar
import app.time.formatWithPattern
import app.analytics.trackClickButton
import java.text.SimpleDateFormat

/**
 * Pads month and day to two digits, so month 3 and day 7 give "-03-07 00:00:00" after the year.
 */
fun Calendar.toDayStartString(): String {
    return year.toString() + "-" + (if (this.month < 10) "0" + this.month else this.month.toString()) + "-" + (if (day < 10) "0" + day else day.toString()) + " 00:00:00"
}

/**
 * Returns null instead of throwing when the input is null or not "yyyy-MM-dd HH:mm:ss". The time
 * part is dropped.
 */
@SuppressLint("SimpleDateFormat")
fun toDateOnly(date: String?): String? {
    try {
        val originalDate =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(originalDate)
    } catch (e: Exception) {
    }
    return null
}

/**
 * Same as toDateOnly, but reads dotted "yyyy.MM.dd HH:mm:ss" input and returns dashed output.
 */
fun convertDotDateToDate(date: String?): String? {
    try {
        val originalDate =
            SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(date)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(originalDate)
    } catch (e: Exception) {
    }
    return null
}

fun Calendar.dayOfMonthString(): String {
    return day.toString()
}

fun Calendar.toMonthDayString(): String {
    return (if (this.month < 10) "0" + this.month else this.month.toString()) + '/' + (if (day < 10) "0" + day else day.toString())
}

/**
 * Unlike toDateOnly, a malformed string throws ParseException here.
 */
fun String.toHourMinute(): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val date = format.parse(this)
    val desFormat = SimpleDateFormat("HH:mm")
    return desFormat.format(date)
}

/**
 * Adds one day, then removes 1 ms, so a midnight input yields 23:59:59 of that same day.
 */
fun String.toNextDayEnd(): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val date = format.parse(this)
    val cal = java.util.Calendar.getInstance()
    cal.time = date
    cal.add(java.util.Calendar.DATE, 1)
    cal.add(java.util.Calendar.MILLISECOND, -1)
    return cal.time.formatWithPattern("yyyy-MM-dd HH:mm:ss")
}

/**
 * Unknown names map to 0, which codeToResourceName turns into "其他", not back into a name.
 */
fun String.resourceTypeToCode(): Int {
    return when (this) {
        "图文" -> 1
        "音频" -> 2
        "视频" -> 3
        "直播" -> 4
        "会员" -> 5
        "专栏" -> 6
        "班课" -> 7
        "大专栏" -> 8
        "电子书" -> 20
        "训练营" -> 25
        "AI互动课" -> 45
        else -> 0
    }
}

fun codeToResourceName(start: Int): String {
    return when (start) {
        1 -> "图文"
        2 -> "音频"
        3 -> "视频"
        4 -> "直播"
        5 -> "会员"
        6 -> "专栏"
        7 -> "班课"
        8 -> "大专栏"
        20 -> "电子书"
        25 -> "训练营"
        45 -> "AI互动课"
        else -> "其他"
    }
}

fun Calendar.getWeekName(): String {
    return when (week) {
        0 -> "周日"
        1 -> "周一"
        2 -> "周二"
        3 -> "周三"
        4 -> "周四"
        5 -> "周五"
        6 -> "周六"
        else -> "周八"
    }
}

/**
 * rotationBy is relative, so two calls restore the original orientation.
 */
fun View.rotateView180() {
    animate().rotationBy(180f).setDuration(100).start()
}

// Reports a click on the shop homepage with the given button name.
fun Any.trackPageButtonClick(pageButton: String) {
    this.trackClickButton(
        "page_button" to pageButton,
        "page_name" to "店铺首页",
        "page_path" to "C端#APP#店铺首页",
        "page_id" to "C#app#shop_homepage",
    )
}
