/*
 * Shows one shop's courses as a two-page pager under a custom title bar with two text tabs.
 * Callers open it through start, which puts the shop id and title into the intent. initData reads
 * them back, sets up the status bar, mini audio player and title, then builds both fragments and
 * binds them to the pager. A page-change listener restyles the tabs so the one for the shown page
 * looks selected.
 */
package com.valvoza.student.ui.smain.course.list

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import app.image.view.util.ImageViewUtils
import app.audio.ui.api.AudioLauncher
import app.analytics.trackEvent
import app.ext2.StatusBarUtils
import app.ext2.activityArgument
import com.valvoza.base.tools.ext.bind
import app.ext2.click
import app.ext2.contextColor
import app.ext2.contextDrawable
import app.ext2.contextString
import app.ext2.setFakeBold
import ui.dp
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.share.XSSharekit
import com.valvoza.student.ui.smain.R
import kotlinx.android.synthetic.main.smain_activity_student_course_list.*
import org.jetbrains.anko.startActivity

class StudentCourseListActivity : BaseActivity() {
    private lateinit var shopId: String
    private lateinit var shopTitle: String

    private fun initArguments() {
        // A missing extra becomes an empty string rather than null, so both lateinit fields are
        // set once this runs.
        shopId = activityArgument(SHOP_ID_KEY) ?: ""
        shopTitle = activityArgument(SHOP_TITLE_KEY) ?: ""
    }

    override fun getLayoutId(): Int = R.layout.smain_activity_student_course_list

    override fun initData() {
        super.initData()

        StatusBarUtils.immersive(this)
        // After the immersive call, this padding keeps the layout from sitting under the status
        // bar.
        StatusBarUtils.setTopPadding(this, courseListWrap)
        // Must run before the title text and fragments below, which read the lateinit fields;
        // reading them earlier throws.
        initArguments()

        AudioLauncher.attachMiniPlayer(this, courseListWrap)

        ImageViewUtils.setRadius(titlePaper, dp(48f))

        titleContent.setFakeBold()
        titleContent.text = shopTitle
        titleBack.click { finish() }
        titlePaper.click {
            // Logs the visit event first, then opens the share dialog for this shop.
            trackEvent("APP00002_visit_shop", Pair("app_position_page", "店铺内课程列表页"))
            XSSharekit.showShareDialog(shopId)
        }

        // mapOf keeps insertion order, so values() gives the course list at index 0 and recent
        // learning at index 1, matching the tab clicks below.
        val pages = mapOf(
            contextString(R.string.smain_title_student_shop_index) to StudentCourseListFragment.newInstance(shopId, false),
            contextString(R.string.smain_recent_learn_course) to StudentRecentLearnListFragment.newInstance(shopId)
        )

        courseTab.click { pager.currentItem = 0 }
        learnTab.click { pager.currentItem = 1 }

        pager.bind(supportFragmentManager, *pages.values.toTypedArray())
        // Highlight the tab that matches the selected page
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // With two pages, any position other than 0 means the recent-learning page.
                if (position == 0) {
                    courseTab.setTextColor(contextColor(R.color.white))
                    learnTab.setTextColor(contextColor(R.color.smain_black))
                    courseTab.background = contextDrawable(R.drawable.smain_tab_selected)
                    learnTab.background = contextDrawable(R.drawable.smain_tab_unselected)
                } else {
                    courseTab.setTextColor(contextColor(R.color.smain_black))
                    learnTab.setTextColor(contextColor(R.color.white))
                    courseTab.background = contextDrawable(R.drawable.smain_tab_unselected)
                    learnTab.background = contextDrawable(R.drawable.smain_tab_selected)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    companion object {
        const val SHOP_ID_KEY = "shopId"
        const val SHOP_TITLE_KEY = "shopTitle"
        const val TAG = "StudentCourseListActivity"

        /**
         * Both arguments go into the intent under the keys that initArguments reads back.
         */
        fun start(from: Activity, shopId: String, shopTitle: String) {
            from.startActivity<StudentCourseListActivity>(SHOP_ID_KEY to shopId, SHOP_TITLE_KEY to shopTitle)
        }
    }
}
