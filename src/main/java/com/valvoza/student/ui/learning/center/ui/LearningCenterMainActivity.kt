/*
 * Hosts the learning center screen: it supplies the activity's layout and, after the base class
 * has initialized its data, applies the status bar style to this activity.
 */
package com.valvoza.student.ui.learning.center.ui

import app.ext2.StatusBarUtils
import app.popup.filter.FilterProvider
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.learning.center.R

class LearningCenterMainActivity : BaseActivity(), FilterProvider {
    override fun getLayoutId(): Int = R.layout.learning_center_activity

    override fun initData() {
        super.initData()
        StatusBarUtils.setStatusBarStyle(this)
    }
}
