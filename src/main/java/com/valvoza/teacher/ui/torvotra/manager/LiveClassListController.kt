/*
 * Handles taps on lesson items. An ended lesson shows a tip or opens playback; any other lesson
 * validates its ids, asks for camera and mic permission, and enters the live room. lessonClick
 * opens the series or single lesson page by class type. showConflict shows a single "logged in
 * elsewhere" dialog, only when the calling page matches the shared currentPage that
 * calendarLessonClick sets.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.analytics.trackGlobalEvent
import app.ext2.isNotNullOrBlank
import app.ext2.postDelay
import app.ext2.string
import app.ext2.toastText
import app.analytics.trackEvent
import app.bigclass.room2.RoomInfo
import com.valvoza.merchant.core.ext.bigClassRequestPermission
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.ui.LiveReviewActivity
import com.valvoza.teacher.ui.torvotra.ui.SeriesLessonsActivity
import com.valvoza.teacher.ui.torvotra.ui.SingleLessonsActivity
import com.lxj.xpopup.interfaces.SimpleCallback
import live.bigclass.report.LogTracker
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class LiveClassListController(val context: Context) {

    /**
     * Ensures only one conflict dialog shows at a time. It is set by compareAndSet and reset when
     * the dialog is dismissed.
     */
    private var dialogFired = AtomicBoolean(false)

    /**
     * Does nothing and always returns true.
     */
    @Deprecated(message = "", replaceWith = ReplaceWith("true"))
    fun openLivingRoom(lesson: ClassItemInfo, position: Int, isReview: Boolean, from: String): Boolean {
        return true
    }

    /**
     * Records the enter events first, then opens the room with the lesson's ids, title and role.
     */
    private fun enterLivingRoom(lesson: ClassItemInfo) {
        //进入直播间 公共埋点
        trackGlobalEvent("enter_bigclass_live")
        LogTracker.watchCourse(lesson.appId, lesson.classId)

        TorvoTraUIApi.openLivingRoom(
            lesson_id = lesson.lessonId,
            app_id = lesson.appId,
            room_id = lesson.roomId,
            title = lesson.lessonTitle,
            role = lesson.role,
        )
    }

    fun calendarLessonClick(lesson: ClassItemInfo): Boolean {
        reportLessonState(lesson.appId, lesson.lessonState)
        // showConflict compares against this shared value, so conflict dialogs from the calendar
        // page can only show after a calendar tap.
        currentPage = "calendarList"
        var ret = true
        // Ended lessons try three cases in order: closed loop, missing play URL, then playback.
        // All three return true.
        if (lesson.lessonState == RoomInfo.STATE_ENDED) {
            if (lesson.isLoopClosed) {
                toastText(context.string(R.string.torvotra_no_review_tip))
            } else if (lesson.playUrl.isBlank()) {
                toastText(context.string(R.string.torvotra_waiting_review_tip))
            } else {
                //公共埋点
                LogTracker.clickCoursePlayback(lesson.appId, lesson.classId)

                var title = lesson.lessonTitle
                // For class type 1 with a class title, the playback title is prefixed with it, for
                // example "classTitle：lessonTitle".
                if (lesson.classType == 1 && lesson.classTitle.isNotNullOrBlank()) {
                    title = lesson.classTitle + "：" + lesson.lessonTitle
                }
                context.startActivity<LiveReviewActivity>(
                    "bigclass_review_url" to lesson.playUrl,
                    "bigclass_review_title" to title
                )
            }
        } else {
            // Missing ids or a room id of 0 is the only case that returns false. Otherwise true is
            // returned before the permission result arrives, and context must be a
            // FragmentActivity or the cast throws.
            if (lesson.lessonId.isBlank() || lesson.appId.isBlank() || lesson.roomId == 0) {
                toastText(context.string(R.string.torvotra_param_error_tip))
                ret = false
            } else {
                val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                (context as FragmentActivity).bigClassRequestPermission(*permissions) {
                    enterLivingRoom(lesson)
                }
            }
        }
        return ret
    }

    fun lessonClick(context: Context, lesson: ClassItemInfo, newTask: Boolean = false) {
        // Class type 1 opens the series page and every other type opens the single page. newTask
        // replaces the intent's flags rather than adding to them.
        if (lesson.classType == 1) {
            context.startActivity(context.intentFor<SeriesLessonsActivity>("appid" to lesson.appId, "classid" to lesson.classId)
                .also {
                    if (newTask) {
                        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                })
        } else {
            context.startActivity(context.intentFor<SingleLessonsActivity>("appid" to lesson.appId, "classid" to lesson.classId)
                .also {
                    if (newTask) {
                        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                })
        }
    }

    fun showConflict(fromPage: String) {
        if (fromPage == currentPage) {
            // The dialog is shown 1000 ms later, and only if no other one is currently showing.
            context.postDelay(1000) {
                if (dialogFired.compareAndSet(false, true)) {
                    val dialog = CommonDialog(
                        content = "你的账号已在别处登录",
                        isShowCancel = false
                    )
                    com.lxj.xpopup.XPopup.Builder(context)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                dialogFired.set(false)
                            }
                        })
                        .asCustom(dialog)
                        .show()
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE_LIVE = 65569

        /**
         * Shared by every instance because it lives in the companion object.
         */
        var currentPage = ""

        /**
         * Lesson states 0, 1 and 2 map to labels; any other state is sent as an empty label.
         */
        fun reportLessonState(appId: String, lessonState: Int) {
            this.trackEvent(
                "stu_view_live",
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

    }
}
