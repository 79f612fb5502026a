/*
 * A FrameLayout that inflates a layout containing a nested scroll view, a tab layout and a view
 * pager, then fills the pager with course tabs. setupViewPager must be called after construction,
 * and its context must be a FragmentActivity. It builds parallel channel and fragment lists, hands
 * them to a CourseTabAdapter, links the tab layout and can open on the second page. Later,
 * resetTabs can turn a recommend-only setup into the two-tab setup by refilling those lists and
 * notifying the adapter.
 */
package com.valvoza.student.ui.learning.center.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.merchant.core.ui.widget.tablayout.ExtendTabLayout
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.appbar.CourseTabAdapter
import com.valvoza.student.ui.learning.center.model.ChannelEntity
import com.valvoza.student.ui.learning.center.ui.fragment.MyCourseFragment
import com.valvoza.student.ui.learning.center.ui.fragment.RecommendFragment

class BottomContainerViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Channels and fragments are filled in step, so entry i of channels labels the page shown by
     * fragments[i].
     */
    private val channels = ArrayList<ChannelEntity>()
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: CourseTabAdapter? = null
    /**
     * Records the mode chosen in setupViewPager, so resetTabs knows whether there is a single-tab
     * layout to expand.
     */
    private var recommendOnly = false

    /**
     * Looked up on every access rather than cached, so it only works after init has inflated the
     * layout.
     */
    val nsv: NestedScrollView get() = findViewById(AppRes.IntId.nsv)

    init {
        inflate(context, AppRes.IntRes.view_bottom_container_new, this)
    }

    class PageSelectListener : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    /**
     * The cast of context to FragmentActivity throws ClassCastException for any other context.
     * Recommend-only mode gives one tab. Otherwise there are two tabs: MyCourseFragment at index 0
     * and RecommendFragment at index 1.
     */
    fun setupViewPager(jumpToRecommend: Boolean, recommendOnly: Boolean = false) {

        this.recommendOnly = recommendOnly
        if (recommendOnly) {
            channels.add(ChannelEntity(0, "推荐课程"))
        } else {
            channels.add(ChannelEntity(0, "我的课程"))
            channels.add(ChannelEntity(1, "推荐课程"))
            fragments.add(MyCourseFragment())
        }
        // RecommendFragment is appended in both modes, so it is always last: index 0 with one tab,
        // index 1 with two.
        fragments.add(RecommendFragment())

        pagerAdapter =
            CourseTabAdapter((context as FragmentActivity).supportFragmentManager, channels, fragments)
        findViewById<QMUIViewPager>(AppRes.IntId.view_pager).apply {
            // The limit equals the tab count, so with 2 tabs both page fragments are kept alive
            // while switching.
            offscreenPageLimit = channels.size
            adapter = pagerAdapter
        }
        findViewById<ExtendTabLayout>(AppRes.IntId.tab_layout).setupWithViewPager(findViewById(AppRes.IntId.view_pager))
        findViewById<QMUIViewPager>(AppRes.IntId.view_pager).addOnPageChangeListener(PageSelectListener())

        // Index 1 exists only in the two-tab mode, hence the recommendOnly check; false skips the
        // smooth-scroll animation.
        if (jumpToRecommend && !recommendOnly) findViewById<QMUIViewPager>(AppRes.IntId.view_pager).setCurrentItem(
            1,
            false
        )
    }

    fun resetTabs(keepRecommendOnly: Boolean = true) {
        // With the default argument nothing happens. Only an explicit false in recommend-only mode
        // rebuilds the two tabs, and after that recommendOnly is false, so repeat calls do
        // nothing.
        if (!keepRecommendOnly && recommendOnly) {
            recommendOnly = false
            channels.clear()
            fragments.clear()
            channels.add(ChannelEntity(0, "我的课程"))
            channels.add(ChannelEntity(1, "推荐课程"))
            fragments.add(MyCourseFragment())
            fragments.add(RecommendFragment())
            // If setupViewPager never ran, pagerAdapter is null, so the lists are refilled but no
            // adapter is notified.
            pagerAdapter?.notifyDataSetChanged()
        }
    }

}
