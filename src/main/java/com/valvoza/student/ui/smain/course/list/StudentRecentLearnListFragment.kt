package com.valvoza.student.ui.smain.course.list

import org.jetbrains.anko.support.v4.withArguments

/** What the student learnt lately in one shop ("shop_id"). */
class StudentRecentLearnListFragment : StudentCourseListFragment(true) {

    companion object {
        fun newInstance(shopId: String?) = StudentRecentLearnListFragment().withArguments("shop_id" to shopId)
    }
}
