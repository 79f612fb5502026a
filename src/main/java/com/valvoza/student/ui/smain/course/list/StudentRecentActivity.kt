/*
 * Shows the recent-learning list on one screen. It makes the status bar transparent, pads the
 * content container for it, then embeds a list fragment built from the shop id carried in the
 * intent.
 */
package com.valvoza.student.ui.smain.course.list

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valvoza.base.tools.ext.addToView
import app.ext2.StatusBarUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.smain.R

/***
 * 最近上课列表，目前只支持查看全部的课程内容，不支持筛选功能
 */
class StudentRecentActivity: BaseActivity() {

    override fun getLayoutId() = R.layout.smain_activity_recent_learn

    override fun initData() {
        StatusBarUtils.setTransparent(this)

        val contentContainer = findViewById<LinearLayout>(R.id.smain_recent_content)
        StatusBarUtils.setPadding(this, contentContainer)

        // 初始化内容的展示信息
        val shopId = intent.getStringExtra("smain_recent_appId")
        val contentLayout = findViewById<FrameLayout>(R.id.smain_recent_container_layout)
        // If the extra is missing, getStringExtra gives null, and that value goes to newInstance
        // as it is.
        addToView(this, contentLayout, StudentRecentLearnListFragment.newInstance(shopId))
    }

}
