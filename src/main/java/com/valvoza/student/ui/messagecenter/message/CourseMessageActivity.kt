/*
 * Shows course message updates by placing a CourseMessageFragment into container, under an
 * immersive status bar with ll_container padded for its height.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.base.tools.ext.addToView
import app.ext2.fitStatusBarHeight
import com.valvoza.base.tools.ext.immersiveStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.message.course.CourseMessageFragment
import kotlinx.android.synthetic.main.activity_course_message.*

/**
 * 类描述: 课程消息动态
 */
class CourseMessageActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_course_message
    }

    override fun initData() {
        super.initData()

        // Status-bar setup happens in initData here, after the base class has set the layout.
        immersiveStatusBar()
        fitStatusBarHeight(ll_container)

        addToView(this, container, CourseMessageFragment())
    }
}
