package app.bigclass.room2

import android.annotation.SuppressLint
import app.torvotra.util.TimeFormatted
import app.torvotra.util.formatRelativeTime
import app.torvotra.util.toTimeStamp
import com.valvoza.teacher.ui.torvotra.dialog.InstructorBean
import live.board.state.RoomState

/**
 * Every field has a non-null default, so a partly filled instance still reads as empty strings,
 * zeros and empty lists.
 */
class LessonDetail {
    var lessonId: String = ""
    var classId: String = ""
    var lessonName: String = ""
    var className: String = ""
    var teacherName: String = ""
    var teacherId: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var classState: Int = 0
    var isShowCollect: Boolean = false
    var coverImg: String = ""
    var rankImageUrl: String = ""
    var backgroundImageUrl: String = ""
    var status: Int = 0
    var roomOpen: Boolean = false
    var replayUrl: String = ""
    var watermarkType: Int = 0
    var studentCount: Int = 0
    var sourceType: Int = 0
    var isLeave: Boolean = false
    var priceType: Int = 0
    var studentStatus: Int = 0
    var platform: Int = 0
    var platformUser: Int = 0
    var chapterList: ArrayList<RoomState> = ArrayList()
    var instructorList: ArrayList<InstructorBean> = ArrayList()
    var teacherStatus: Int = 0
    var resourceCount: Int = 0
    var notice: String = ""
    var courseId: String = ""
    var courseName: String = ""
    var teacherAvatar: String = ""
    var roomId: String = ""
    var shareUrl: String = ""
    var remark: String = ""

    // Relative start date joined with the end time of day
    @SuppressLint("SimpleDateFormat")
    fun getDisplayDateTime(): String? {
        // Any parse or format failure falls back to the raw startTime alone, without the end time.
        return try {
            "${formatRelativeTime(this.startTime.toTimeStamp())}-${this.endTime.TimeFormatted()}"
        } catch (e: Exception){
            return startTime
        }

    }

    fun getPlatformUserText(): String {
        // Uses the same code-to-text mapping as ClassItemInfo.platformUserText; the two must
        // change together.
        return when (platformUser) {
            1 -> "1v6"
            2 -> "1v8"
            3 -> "1v12"
            4 -> "1v16"
            else -> "1v1"
        }
    }

    var emergencyAlertStr: String = ""

    // The class pages' fields: title (shareUrl), cover, shop (teacherName, liveId) and its logo
    // (replayUrl), lesson count (version), rich-text description (extraInfo), prices in cents
    // (prepareCount, doneCount), the lesson's day and times, its instructors (attachments).
    var version: Int = 0
    var liveId: String = ""
    var extraInfo: String = ""
    var linkText: String = ""
    var subtitle: String? = null
    var prepareCount: Int = 0
    var doneCount: Int = 0
    var coverUrl: String = ""
    var imageUrl: String = ""
    var dateText: String = ""
    var timeText: String = ""
    var timeDesc: String = ""
    var attachments: ArrayList<RoomState> = ArrayList()
    val instructors get() = instructorList

    // The grouped lesson list's row: the lesson's title (liveRoomUrl), its state (pageCount: 0 waiting, 1 in class,
    // 2 ended), no replay to show (isPublished), highlighted once as the page's own lesson (isReplayEnabled).
    var liveRoomUrl: String = ""
    var pageCount: Int = 0
    var isPublished: Boolean = false
    var isReplayEnabled: Boolean = false
}
