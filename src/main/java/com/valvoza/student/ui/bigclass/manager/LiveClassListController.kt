/*
 * Routes taps on lesson items to the right screen. calendarLessonClick uses lessonState to choose
 * between a replay screen, a refusal toast, or entry to the live room after a permission request.
 * lessonClick opens a series or single lesson detail screen, depending on classType. showConflict
 * shows one login-conflict dialog at a time. currentFrom lives in the companion and is shared by
 * every instance, while dialogFired belongs to each controller.
 */
package com.valvoza.student.ui.bigclass.manager

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.valvoza.merchant.core.ext.bigClassRequestPermission
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.api.BigClassUIApi
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.ui.LiveReviewActivity
import com.valvoza.student.ui.bigclass.ui.SeriesLessonsActivity
import com.valvoza.student.ui.bigclass.ui.SingleLessonsActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import app.ext2.isNotNullOrBlank
import app.ext2.postDelay
import app.ext2.contextString
import app.ext2.toastText
import app.analytics.trackEvent
import app.analytics.trackGlobalEvent
import ui.bigclass.report.ClassEventTracker
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class LiveClassListController(val context: Context) {
    companion object {
        /**
         * calendarLessonClick sets this to "calendarList" and showConflict compares against it, so
         * a conflict dialog appears only for the page that last entered a lesson.
         */
        var currentFrom = ""

        /**
         * Maps lessonState 0, 1 and 2 to the cmm2 label; any other state sends an empty string.
         */
        fun trackViewLive(appId: String, lessonState: Int) {
            this.trackEvent("stu_view_live",
                    "l_program" to "cappapp",
                    "page_id" to "cappapp70",
                    "app_id" to appId,
                    "cmm1" to "班课",
                    "cmm2" to when (lessonState) {
                        0 -> "待开课"
                        1 -> "上课中"
                        2 -> "已结束"
                        else -> ""
                    }
            )
        }

        const val REQUEST_CODE = 65569
    }

    /**
     * compareAndSet lets only one dialog open per controller, and onDismiss resets the flag so a
     * later conflict can show again.
     */
    private var dialogFired = AtomicBoolean(false)

    /**
     * Logs both analytics events first, then passes the lesson's ids, title and role to the
     * live-room API.
     */
    private fun openLivingRoom(info: ClassItemInfo) {
        trackGlobalEvent("enter_bigclass_live")
        ClassEventTracker.trackWatchCourse(info.appId, info.classId)
        BigClassUIApi.enterLiveRoom(info.lessonId, info.appId, info.roomId, info.lessonTitle, info.role)
    }

    /**
     * Returns false only when the live branch refuses entry. The ended branch returns true even
     * when it only shows a toast. For live lessons, true means the permission request started, not
     * that the room opened.
     */
    fun calendarLessonClick(lesson: ClassItemInfo): Boolean {
        trackViewLive(lesson.appId, lesson.lessonState)
        currentFrom = "calendarList"

        // State 2 means ended: a closed loop means no replay exists, and a blank playUrl means the
        // replay is not ready yet.
        if (lesson.lessonState == 2) {
            if (lesson.isLoopClosed) {
                toastText(context.contextString(R.string.bigclass_no_review_tip))
            } else if (lesson.playUrl.isNullOrBlank()) {
                toastText(context.contextString(R.string.bigclass_waiting_review_tip))
            } else {
                ClassEventTracker.trackCoursePlayback(lesson.appId, lesson.classId)

                // A series lesson (classType 1) with a class title gets "classTitle：lessonTitle",
                // e.g. "Math：Lesson 3"; any other lesson uses lessonTitle alone.
                val title = if (lesson.classType == 1
                        && lesson.classTitle.isNotNullOrBlank()) {
                    "${lesson.classTitle}：${lesson.lessonTitle}"
                } else {
                    lesson.lessonTitle
                }
                context.startActivity<LiveReviewActivity>(
                        "bigclass_review_url" to lesson.playUrl,
                        "bigclass_review_title" to title
                )
            }
        } else {
            // A roomId of 0 counts as missing, just like blank ids.
            if (lesson.lessonId.isNullOrBlank() || lesson.appId.isNullOrBlank() || lesson.roomId == 0
            ) {
                toastText(context.contextString(R.string.bigclass_param_error_tip))
                return false
            }

            if (!lesson.isAllowEnterRoom) {
                val content = lesson.rejectContent
                // Uses a fixed message when the lesson carries no reject text.
                toastText(
                        if (content.isNullOrBlank()) "开课前30分钟内可进入教室" else content
                )
                return false
            }

            // The room opens only inside the permission callback, after camera and microphone are
            // requested. The controller's context must be a FragmentActivity on this path.
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            (context as FragmentActivity).bigClassRequestPermission(*permissions) {
                openLivingRoom(lesson)
            }
        }
        return true
    }

    /**
     * The context parameter shadows the property, so the screen starts from the caller's context.
     * newTask replaces the intent flags with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context
     * needs.
     */
    fun lessonClick(context: Context, lesson: ClassItemInfo, newTask: Boolean = false) {
        if (lesson.classType == 1) {
            val intent = context.intentFor<SeriesLessonsActivity>(
                    "appid" to lesson.appId,
                    "classid" to lesson.classId
            )
            if (newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } else {
            val intent = context.intentFor<SingleLessonsActivity>(
                    "appid" to lesson.appId,
                    "classid" to lesson.classId
            )
            if (newTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shows the login conflict dialog for the page that last opened a lesson, one dialog at a time.
     */
    fun showConflict(fromPage: String) {
        if (fromPage != currentFrom) {
            return
        }

        // The guard is checked inside the one-second delayed block, so several calls within that
        // second still open only one dialog.
        context.postDelay(1000L) {
            if (dialogFired.compareAndSet(false, true)) {
                XPopup.Builder(context)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                dialogFired.set(false)
                            }
                        })
                        .asCustom(CommonDialog(content = "你的账号已在别处登录", isShowCancel = false))
                        .show()
            }
        }
    }

    @Deprecated("", ReplaceWith("true"))
    fun lessonClick(lesson: ClassItemInfo, position: Int, isReview: Boolean, from: String): Boolean {
        return true
    }
}
