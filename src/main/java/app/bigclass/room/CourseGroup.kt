/*
 * Holds courses split into live, upcoming and ended lists, which buildLiveSections reads in that
 * order; countAll sums the three list sizes.
 */
package app.bigclass.room

import android.annotation.SuppressLint

class CourseGroup {

    var liveList = ArrayList<BigClassCourse>() // 上课中
    var upcomingList = ArrayList<BigClassCourse>() // 待开课
    var endedList = ArrayList<BigClassCourse>() // 已结束

    @SuppressLint("SimpleDateFormat")
    fun countAll(): Int {
        return try {
            liveList.size + upcomingList.size + endedList.size
        } catch (ex: Exception) {
            0
        }
    }
}
