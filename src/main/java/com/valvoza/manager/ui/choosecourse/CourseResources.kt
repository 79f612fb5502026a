/*
 * Gathers the course picker's layout, view id, mipmap and color resource ids from R into nested
 * objects, one per kind. Each property only reads the R field of the same name.
 */
package com.valvoza.manager.ui.choosecourse

/**
 * The course picker's resources, over R.
 */
object CourseResources {
    object layout {
        val choose_course_list_item = R.layout.choose_course_list_item
        val dialog_choose_course = R.layout.dialog_choose_course
        val item_checked_course = R.layout.item_checked_course
        val layout_checked_course_empty = R.layout.layout_checked_course_empty
    }

    /**
     * Ids looked up in the picker's layouts. title is the TitleBar id that CheckedCourseDialog
     * wires up.
     */
    object id {
        val btn_remove = R.id.btn_remove
        val cb_choose_state = R.id.cb_choose_state
        val courseItem = R.id.courseItem
        val iv_course_img = R.id.iv_course_img
        val rv_checked_course = R.id.rv_checked_course
        val title = R.id.title
        val tvTitle = R.id.tvTitle
        val tv_course_name = R.id.tv_course_name
        val tv_course_type = R.id.tv_course_type
    }

    object mipmap {
        val ic_course_placeholder = R.mipmap.ic_course_placeholder
    }

    object color {
        val divider_color = R.color.divider_color
    }
}
