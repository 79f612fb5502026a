/*
 * Reuses CourseExtFragment and then relabels the state filter; the refresh inside super.initView
 * read the earlier label, so this text applies from the next refresh.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import android.widget.TextView
import com.valvoza.student.ui.learning.center.AppRes

class CourseLiveExtFragment : CourseExtFragment() {

    override fun initView() {
        super.initView()

        requireView().findViewById<TextView>(AppRes.ViewIds.tv_state).text = "所有直播"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
