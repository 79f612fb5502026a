/*
 * Builds a two-page tabbed screen. initData puts a calendar list fragment and an all-classes list
 * fragment into segments, binds the values to the view pager in that order, and links the tab
 * layout to the pager using the keys as tab titles. A page-change listener re-applies the tab
 * highlight so the selected tab gets the larger text size. onDestroyView passes the same fragment
 * list to releaseFragments.
 */
package com.valvoza.student.ui.bigclass.ui

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.valvoza.base.tools.ext.bind
import app.ext2.setStatusBarPadding
import lib.common.base.ext.pager.releaseFragments
import app.core.view.highlight
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import kotlinx.android.synthetic.main.bigclass_test_fragment.*

class LiveClassContainFragment : BaseLazyFragment() {

    // Tab title to page fragment; mutableMapOf keeps insertion order, so keys and values stay
    // paired tab-for-page, and reusing a title replaces that page rather than adding one.
    val segments = mutableMapOf<String, Fragment>()

    override fun onDestroyView() {
        super.onDestroyView()
        bigclassViewPager.releaseFragments(
            fragments = segments.values.toList()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.bigclass_test_fragment
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        super.initData()
        setStatusBarPadding(topLayout)
        try {
            segments["班课日历"] = LiveClassListCalendarFragment()
            segments["全部班课"] = LiveClassListAllFragment()

            bigclassViewPager.bind(
                activity!!.supportFragmentManager,
                *segments.values.toTypedArray()
            )
            bigclassViewPager.setSwipeable(true)

            // Keeps the tab text sizes in step when the user swipes or the tab layout changes the
            // page.
            bigclassViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    bigclass_tab_layout.highlight(
                        position,
                        selectedTextSize, unselectedTextSize
                    )
                }
            })

            bigclass_tab_layout.setViewPager(
                bigclassViewPager,
                segments.keys.toTypedArray()
            )

            // Highlights the first tab once at startup, because the listener above reacts only to
            // later page changes.
            bigclass_tab_layout.highlight(
                0,
                selectedTextSize, unselectedTextSize
            )
        } catch (e: Throwable) {
        }
    }

    companion object {
        /**
         * Passed to highlight for the selected tab, with unselectedTextSize for every other tab.
         */
        const val selectedTextSize = 20f
        const val unselectedTextSize = 16f
    }
}
