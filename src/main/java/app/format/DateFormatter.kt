/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" text, building a new
 * SimpleDateFormat on every call.
 */
package app.format

import android.annotation.SuppressLint
import java.text.ParsePosition
import java.text.SimpleDateFormat

object DateFormatter {
    @SuppressLint("SimpleDateFormat")
    fun parseTime(date: String): Long {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d = formatter.parse(date, ParsePosition(0))
        return d.time
    }

    @SuppressLint("SimpleDateFormat")

    fun formatTime(time: Long): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Format(Object) reads the Long as epoch milliseconds and renders it in the default time
        // zone.
        return formatter.format(time)
    }
}
