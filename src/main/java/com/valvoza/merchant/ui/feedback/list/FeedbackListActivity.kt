/*
 * Hosts the feedback list screen. On initData it makes the status bar translucent and fits the top
 * layout below it. It opens the search screen when the search bar is clicked. It then places a
 * FeedbackListFragment in the container, and that fragment does all loading and display.
 */
package com.valvoza.merchant.ui.feedback.list

import app.ext2.StatusBarUtils
import app.ext2.onClick
import app.tracking.sensors.SensorScreenTracker
import com.valvoza.base.tools.ext.add
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.feedback.R
import com.valvoza.merchant.ui.feedback.search.FeedbackSearchActivity
import kotlinx.android.synthetic.main.feb_activity_feedback_list.*
import org.jetbrains.anko.startActivity

class FeedbackListActivity : BaseActivity(), SensorScreenTracker {

    /**
     * These page properties are reported with the screen-view tracking event for this screen.
     */
    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf(
            "page_submodule" to "功能区",
            "page_name" to "用户反馈"
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.feb_activity_feedback_list
    }

    override fun initData() {
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.fitStatusBar(this, topLayout)

        searchBar.onClick {
            startActivity<FeedbackSearchActivity>()
        }

        add(fragmentContainer, FeedbackListFragment())
    }
}
