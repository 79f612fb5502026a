/*
 * Turns taps on learning-center lessons into navigation. Calendar taps are routed by
 * `resourceType`: type 4 opens live details, and type 35 (big class) goes through replay handling,
 * parameter checks, an entry gate and camera/microphone permissions. The Boolean result is false
 * only when big-class validation or entry fails; every other path returns true, including
 * unhandled types. Class-item taps go straight to the course detail page.
 */
package com.valvoza.student.ui.learning.center.controller

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import app.text.strings.isNotNullOrBlank
import app.ext2.string
import app.ext2.toastText
import slive.api.LiveDetailsJumper
import com.valvoza.merchant.core.ext.bigClassRequestPermission
import com.valvoza.student.ui.bigclass.api.BigClassUIApi
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.bigclass.model.ClassItemInfo

class LiveClassController(val context: Context) {

  /**
   * 课表点击跳转
   */
  fun calendarLessonClick(lesson: CourseCalendarItemInfo): Boolean {
    // Resource types other than 4 and 35 do nothing and fall through to return true.
    when (lesson.resourceType) {
      4 -> { // 直播
        LiveDetailsJumper.jumpLiveDetails(lesson.appId, lesson.id, "");
        return true
      }
      35 -> { // 大班课
        // State 2 is treated as the replay case and returns true whichever tip or room is shown.
        if (lesson.state == 2) {
          if (lesson.isLoopClosed()) {
            toastText(context.string(R.string.learning_center_no_review_tip))
          } else if (lesson.playUrl.isNullOrBlank()) {
            toastText(context.string(R.string.learning_center_waiting_review_tip))
          } else {
            // For example, type 1 with classTitle "Math" and title "Lesson 3" gives "Math：Lesson
            // 3", joined by a full-width colon.
            val courseName = if (lesson.type == 1 && lesson.classTitle.isNotNullOrBlank()) {
              "${lesson.classTitle}：${lesson.title}"
            } else {
              lesson.title
            }
            BigClassUIApi.openBigClassReviewRoom(courseName, lesson.playUrl, lesson.appId, "", lesson.id)
          }
          return true
        }
        // A `roomId` that converts to 0 counts as missing.
        if (lesson.id.isNullOrBlank()
            || lesson.appId.isNullOrBlank()
            || lesson.roomId.toInt() == 0
        ) {
          toastText(context.string(R.string.learning_center_param_error_tip))
          return false
        }
        if (!lesson.allowEnterRoom) {
          // When `refusedJoinContent` is null or blank, a fixed Chinese default message is shown
          // instead.
          toastText(lesson.refusedJoinContent.takeIf { !it.isNullOrBlank() } ?: "开课前30分钟内可进入教室")
          return false
        }

        (context as FragmentActivity).bigClassRequestPermission(
            *arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
          BigClassUIApi.openBigClassLivingRoom(
              lesson_id = lesson.id,
              app_id = lesson.appId,
              roomId = lesson.roomId.toInt(),
              title = lesson.title,
              role = lesson.role)
        }
        return true
      }
    }
    return true;
  }

  /**
   * Passes the class id and class type straight through, with no validation.
   */
  fun lessonClick(lesson: ClassItemInfo) {
    BigClassUIApi.openBigClassCourseDetail(
        app_id = lesson.appId,
        class_id = lesson.classId,
        type = lesson.classType)
  }
}
