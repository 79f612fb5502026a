/*
 * Defines course status codes and reduces a ClassItemInfo start or end timestamp in yyyy-MM-dd
 * HH:mm:ss form to HH:mm. When parsing fails, the raw string is returned instead.
 */
package app.bigclass.room

import android.annotation.SuppressLint
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import java.text.SimpleDateFormat

const val STATUS_PENDING = 0
const val STATUS_ONGOING = 1
const val STATUS_FINISHED = 2

@SuppressLint("SimpleDateFormat")
fun formatStartTime(item: ClassItemInfo): String {
    return try {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // across callers.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = format.parse(item.startTime)
        val outputFormat = SimpleDateFormat("HH:mm")
        outputFormat.format(date!!)
    } catch (_: Exception) {
        item.startTime
    }
}

@SuppressLint("SimpleDateFormat")
fun formatEndTime(item: ClassItemInfo): String {
    return try {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = format.parse(item.endTime)
        val outputFormat = SimpleDateFormat("HH:mm")
        outputFormat.format(date!!)
    } catch (_: Exception) {
        item.endTime
    }
}
