/*
 * Adds HH:mm renderings of a calendar item's start and stop times, and defines three integer
 * course status codes.
 */
package app.course.link.model

import android.annotation.SuppressLint
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
fun CourseCalendarItemInfo.endTimeFormatted(): String {
    // A new SimpleDateFormat is built on each call, since instances are not thread-safe; parse and
    // format use the same default time zone, so a time part of 14:05:00 prints "14:05".
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = inputFormat.parse(stopTime)
        val outputFormat = SimpleDateFormat("HH:mm")
        outputFormat.format(date)
    } catch (e: Exception) {
        stopTime // fallback to original if parsing fails
    }
}

@SuppressLint("SimpleDateFormat")
fun CourseCalendarItemInfo.startTimeFormatted(): String {
    // Same steps as endTimeFormatted, applied to startTime.
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = inputFormat.parse(startTime)
        val outputFormat = SimpleDateFormat("HH:mm")
        outputFormat.format(date)
    } catch (e: Exception) {
        startTime // fallback to original if parsing fails
    }
}

const val STATUS_NOT_STARTED = 0
const val STATUS_IN_PROGRESS = 1
const val STATUS_FINISHED = 2
