package com.valvoza.live.api.bigclass.ext

import android.annotation.SuppressLint
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
private fun hourMinute(time: String): String = try {
    SimpleDateFormat("HH:mm").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)!!)
} catch (_: Exception) {
    time
}

/** 开始时间 "HH:mm"; the stored text when it doesn't parse. */
val ClassItemInfo.formatStartTime: String get() = hourMinute(startTime)

/** 结束时间 "HH:mm"; the stored text when it doesn't parse. */
val ClassItemInfo.formatEndTime: String get() = hourMinute(endTime)

/** 班型: the same code-to-text mapping as LessonDetail.getPlatformUserText. */
fun ClassItemInfo.getPlatformUserLabel(): String = when (platformUser) {
    1 -> "1v6"
    2 -> "1v8"
    3 -> "1v12"
    4 -> "1v16"
    else -> "1v1"
}
