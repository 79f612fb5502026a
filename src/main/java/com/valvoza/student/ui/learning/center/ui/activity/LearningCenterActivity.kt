/*
 * Hosts the learning center inside a plain activity. initData sets up the status bar, then puts a
 * new LearningCenterContainerFragment into fragmentContainer. It uses commitAllowingStateLoss, so
 * the transaction goes ahead even if the activity's state has already been saved.
 */
package com.valvoza.student.ui.learning.center.ui.activity

import app.ext2.StatusBarUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.ui.fragment.LearningCenterContainerFragment

class LearningCenterActivity : BaseActivity (), SwipeBackable {

    override fun isFilterAvailable() = super<SwipeBackable>.isFilterAvailable()


    override fun getLayoutId(): Int = AppRes.IntRes.activity_learning_center

    override fun initData() {
        super.initData()
        StatusBarUtils.setup(this)

        val containerFragment = LearningCenterContainerFragment.Factory.newInstance()
        supportFragmentManager.beginTransaction().replace(AppRes.ViewIds.fragmentContainer, containerFragment).commitAllowingStateLoss()
    }
}
