/*
 * Shows a right-side drawer with two paged student lists, online and forbidden, under a sliding
 * tab strip. show builds the drawer with dragging and the shadow background turned off. onCreate
 * fills fragments and titles in matching order, binds the fragments to the pager through the
 * activity's fragment manager, links the tab strip and styles the tabs. onDismiss hands the same
 * fragments list to the pager for release before the base dismissal runs.
 */
package com.valvoza.teacher.ui.galmenix.common.student

import com.valvoza.teacher.ui.galmenix.R

import android.annotation.SuppressLint
import android.graphics.Typeface
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.base.tools.ext.bind
import lib.common.base.ext.pager.releaseFragments
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.student.forbidden.StudentForbiddenListFragment
import com.valvoza.teacher.ui.galmenix.common.student.online.StudentOnlineListFragment
import com.valvoza.teacher.ui.galmenix.common.widget.TopNewsViewPager

@SuppressLint("ViewConstructor")
class GalmeNixStudentDialog(val liveContext: LiveContext) : DrawerPopupView(LiveComponentHelper.getContext(liveContext)) {

    companion object {
        /**
         * Both sizes are 18, so the selected and unselected tabs differ only in weight.
         */
        private const val TAB_SELECTED_TEXT_SIZE = 18f
        private const val TAB_NORMAL_TEXT_SIZE = 18f

        fun show(liveContext: LiveContext) {
            val dialog = GalmeNixStudentDialog(liveContext)
            XPopup.Builder(LiveComponentHelper.getContext(liveContext))
                .enableDrag(false)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Right)
                .asCustom(dialog)
                .show()
        }
    }

    /**
     * fragments and titles are parallel lists: index n of each makes tab n, so they must be added
     * in the same order.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun onCreate() {
        super.onCreate()

        // 添加在线学员 Fragment
        val onlineFragment = StudentOnlineListFragment().apply {
            // A close request from the online list dismisses the whole drawer, not just that page.
            setOnCloseListener {
                this@GalmeNixStudentDialog.dismiss()
            }
        }
        fragments.add(onlineFragment)
        titles.add(StudentMeetingListType.ONLINE.label)

        // 添加禁言学员 Fragment
        fragments.add(StudentForbiddenListFragment())
        titles.add(StudentMeetingListType.FORBIDDEN.label)

        // 设置 ViewPager
        val vp = findViewById<TopNewsViewPager>(R.id.plive_dialog_good_vp)
        // The context must be an AppCompatActivity, or this cast throws.
        vp.bind((context as AppCompatActivity).supportFragmentManager, *fragments.toTypedArray())
        // Keeps the pager out of its parent's saved-state pass, so its state is neither saved nor
        // restored with the hierarchy.
        vp.setSaveFromParentEnabled(false)

        // 设置 TabLayout
        val stl = findViewById<SlidingTabLayout>(R.id.plive_dialog_good_tab)
        // Tab labels come from titles in the same order as the fragments bound above.
        stl.setViewPager(vp, titles.toTypedArray())

        // 设置 Tab 样式
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

            // Every tab is restyled on each selection: only index i is bold. For example,
            // selecting page 1 makes tab 0 normal and tab 1 bold.
            override fun onPageSelected(i: Int) {
                val itemCount = stl.tabCount
                for (n in 0 until itemCount) {
                    stl.getTitleView(n).setTextSize(TAB_SELECTED_TEXT_SIZE)
                    stl.getTitleView(n).setTypeface(
                        if (n == i) {
                            Typeface.defaultFromStyle(Typeface.BOLD)
                        } else {
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                    )
                }
            }
        })

        // 初始化 Tab 样式
        val count = stl.tabCount
        // Styles the tabs before any page change, with tab 0 bold to match the first page shown.
        for (i in 0 until count) {
            stl.getTitleView(i).setTextSize(TAB_NORMAL_TEXT_SIZE)
            stl.getTitleView(i).setTypeface(
                if (i == 0) {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            )
        }
    }

    /**
     * The layout must contain the plive_dialog_good_vp and plive_dialog_good_tab views that
     * onCreate and onDismiss look up.
     */
    override fun getImplLayoutId(): Int = com.valvoza.teacher.ui.galmenix.R.layout.dialog_galmenix_student

    override fun onDismiss() {
        // The pager is looked up again because no reference to it is kept from onCreate.
        val vp = findViewById<TopNewsViewPager>(R.id.plive_dialog_good_vp)
        vp.releaseFragments(fragments)
        super.onDismiss()
    }
}
