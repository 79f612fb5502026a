/*
 * Bottom popup that shows associated courses in a pager with a tab strip above it. Which course
 * tabs exist depends on CourseController. When both tabs exist, a listener from CourseController
 * puts counts into the tab titles. When the popup closes, the same fragment list is released from
 * the pager.
 */
package com.valvoza.merchant.ui.account.fragment.associate.dialog

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.flyco.tablayout.SlidingTabLayout
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.bind
import app.core.view.highlight
import lib.common.base.ext.pager.releaseFragments
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.base.ui.widget.ScrollViewPager
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.fragment.associate.AssociateCourseFragment
import com.valvoza.merchant.ui.account.fragment.associate.controller.CourseController
import org.jetbrains.anko.support.v4.withArguments

class CourseDialog(
    private val hostActivity: FragmentActivity
) : BottomPopupView(hostActivity) {

    /**
     * Filled only by setupPager; it holds zero, one or two course pages.
     */
    private val tabFragments = arrayListOf<BaseBindingFragment<out ViewBinding>>()

    override fun getImplLayoutId(): Int = R.layout.acu_dialog_associate_course

    override fun onCreate() {
        super.onCreate()

        // setupPager must run first, because setupTabs hands the pager to the tab layout and the
        // pager's pages are bound here.
        setupPager()
        setupTabs()

    }

    /**
     * 初始化ViewPager
     */
    private fun setupPager() {
        // The student tab is added when CourseController.hasSelectedItem() is true, and the
        // teacher tab when hasNoSelectedItem() is true; the two pages differ only by their "page"
        // argument.
        if (getExistStudentCourse()) tabFragments.add(
            AssociateCourseFragment().withArguments("page" to "student")
        )
        if (getExistTeacherCourse()) tabFragments.add(
            AssociateCourseFragment().withArguments("page" to "teacher")
        )

        findViewById<ScrollViewPager>(R.id.pager).apply {
            setScroll(true)
            // The pages are bound through the host activity's supportFragmentManager, not through
            // a child manager of the popup.
            bind(hostActivity.supportFragmentManager, *tabFragments.toTypedArray())
        }
    }

    /**
     * 初始化SlidingTab
     */
    private fun setupTabs() {
        val titles = arrayListOf<String>()

        // With two tabs, the titles get counts later; with one tab, a fixed title is used and the
        // indicator is hidden.
        if (getExistStudentCourse() && getExistTeacherCourse()) {
            titles.add("我是学生")
            titles.add("我是讲师")

            // The count is a pair: first goes to tab 0 and second to tab 1. For example, (3, 5)
            // gives "我是学生(3)" and "我是讲师(5)".
            CourseController.setListener { count ->
                findViewById<SlidingTabLayout>(R.id.tab).getTitleView(0)?.text = "我是学生(${count.first})"
                findViewById<SlidingTabLayout>(R.id.tab).getTitleView(1)?.text = "我是讲师(${count.second})"
            }
        } else {
            titles.add("关联课程")
            // An indicator height of zero hides the underline, since there is no choice to show.
            findViewById<SlidingTabLayout>(R.id.tab).indicatorHeight = 0f
        }

        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(
            findViewById<ScrollViewPager>(R.id.pager),
            titles.toTypedArray()
        )

        // highlight() is called on the tab layout only after its titles and pager are set.
        findViewById<SlidingTabLayout>(R.id.tab).highlight()
    }

    /**
     * 存在学员端课程
     */
    private fun getExistStudentCourse(): Boolean = CourseController.hasSelectedItem()

    /**
     * 存在讲师端课程
     */
    private fun getExistTeacherCourse(): Boolean = CourseController.hasNoSelectedItem()

    override fun onDismiss() {
        super.onDismiss()
        // Passes the same fragments that were bound in setupPager, so the pages attached to the
        // activity's manager are let go on close.
        findViewById<ScrollViewPager>(R.id.pager).releaseFragments(tabFragments.toList())
    }

}
