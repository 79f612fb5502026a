/*
 * Extension properties on ClassItemInfo that cut its full timestamp strings down to hour and
 * minute, falling back to the raw string when parsing fails.
 */
package app.raldanix.classtime

import android.annotation.SuppressLint
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import java.text.SimpleDateFormat

const val MODE_FIRST: Int = 0
const val MODE_SECOND: Int = 1
const val MODE_THIRD: Int = 2

/**
 * 班级时间格式化
 */
val ClassItemInfo.endTimeFormatted: String
    @SuppressLint("SimpleDateFormat")
    get() {
        try {
            // A fresh formatter is built on each access because SimpleDateFormat is not
            // thread-safe. For example, a value in yyyy-MM-dd HH:mm:ss form ending in 14:30:00
            // yields 14:30.
            val showSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = showSdf.parse(this.endTime)
            val hSdf = SimpleDateFormat("HH:mm")
            return hSdf.format(date)
        } catch (e: Exception) {
            return endTime
        }
    }

val ClassItemInfo.startTimeFormatted: String
    @SuppressLint("SimpleDateFormat")
    get() {
        try {
            val showSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = showSdf.parse(this.startTime)
            val hSdf = SimpleDateFormat("HH:mm")
            return hSdf.format(date)
        } catch (e: Exception) {
            return startTime
        }
    }
