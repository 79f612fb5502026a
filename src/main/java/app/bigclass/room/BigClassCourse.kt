/*
 * Holds one big-class course entry as mutable fields for display and list state. Every field
 * defaults to an empty string, zero, false or an empty list, except displayMode, which starts at
 * 1. Two alias properties share storage with selected and expanded, and one method joins the date
 * and time fields into a display string.
 */
package app.bigclass.room

import android.annotation.SuppressLint
import app.bigclass.adapter.formatHourMinute
import app.bigclass.adapter.formatMessageTime
import app.bigclass.adapter.toTimeStamp
import app.bigclass.lesson.MemberProfile
import com.valvoza.student.ui.bigclass.dialog.InstructorBean

class BigClassCourse {
    var selected : Boolean = false

    var coverImage : String = ""
    var startTime : String = ""
    var endTime : String = ""
    var subTitle : String = ""
    var teacherName : String = ""
    var teacherTitle : String = ""
    var category : String = ""
    var weekDay : String = ""

    var liveRoomUrl : String = ""
    var lessons = ArrayList<MemberProfile>()
    var instructors = ArrayList<InstructorBean>()

    var tabIndex : Int = 0
    var pageIndex : Int = 0
    var expanded : Boolean = false
    var displayMode : Int = 1
    var viewType : Int = 0
    var badge : String = ""
    var time : String = ""
    var date : String = ""
    var isFree : Boolean = false
    var description : String = ""
    var currentProgress : Int = 0
    var totalLessons : Int = 0
    var tag : String = ""
    var coverUrl : String = ""
    var liveCount : Int = 0
    var replayCount : Int = 0
    var pendingCount : Int = 0
    var remark : String = ""
    var subscribeId = ""
    var activityId = ""
    var showType = ""
    var contentType = ""
    var deleted = 0

    var title : String = ""
    var priceLabel : String = ""
    var statusText : String = ""
    var shareInfo : String = ""
    /**
     * Returns title; subTitle is a separate field that this alias does not read.
     */
    val subtitle get() = title
    /**
     * The JvmName renames keep these delegated accessors from clashing on the JVM with the
     * accessors generated for expanded and selected.
     */
    @get:JvmName("isExpandedOf") @set:JvmName("isExpandedTo")
    var isExpanded by ::expanded
    @get:JvmName("isSelectedOf") @set:JvmName("isSelectedTo")
    var isSelected by ::selected
    @SuppressLint("SimpleDateFormat")
    fun getFormattedDateTime(): String? {
        try {
            // Any exception from the conversion helpers makes the method fall back to the raw date
            // field.
            return formatMessageTime(toTimeStamp(date)) + "-" + formatHourMinute(time)
        } catch (ex: Exception) {
            return date
        }
    }
}
