/*
 * Opens the course chooser through MergeCC and passes the current course list under courseIds. On
 * success it hands the CourseItemModel, read back under the same key, to the caller.
 */
package com.valvoza.manager.ui.choosecourse.api

import com.valvoza.base.mediator.cc.MergeCC

object ChooseCourseUIApi {
    const val MODULE_NAME = "choosecourse-ui"
    const val PAGE_NAME = "ChooseCoursePage"
    const val PARAM_COURSE_IDS = "courseIds"


    /**
     * A null courseList is sent as an empty list.
     */
    fun jumpChooseCourse(courseList: List<CourseItem>? = null, callback: ((data: CourseItemModel) -> Unit)? = null) {
        MergeCC.sendCall(
            moduleName = MODULE_NAME,
            pageName = PAGE_NAME,
            params = mapOf(PARAM_COURSE_IDS to (courseList?: emptyList<CourseItem>())),
            callback = { _, result ->
                if(result.isSuccess) {
                    // The callback runs only on success, so on failure the caller gets nothing.
                    callback?.invoke(result.getDataItem(PARAM_COURSE_IDS))
                }
            }
        )
    }
}
