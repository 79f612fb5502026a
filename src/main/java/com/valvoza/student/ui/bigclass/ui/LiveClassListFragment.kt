/*
 * Shows the calendar and all-classes lists as two pages, with a flyco tab bar above a ViewPager
 * backed by a FragmentPagerAdapter on childFragmentManager. Selecting a tab sets the pager's
 * current item, and a page change sets the tab's current tab, so the two controls keep each other
 * in step. initData only calls initView, which is open so subclasses can build their own pages. A
 * retry from the state view calls refreshData.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import kotlinx.android.synthetic.main.bigclass_list_fragment.*

open class LiveClassListFragment : BaseLazyFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        refreshData()
    }

    private fun refreshData() {
    }

    override fun getLayoutId() = R.layout.bigclass_list_fragment

    override fun initData() {
        initView()
    }

    open fun initView() {
        val titles = arrayOf("班课日历", "全部班课")
        // Each index must match the same index in titles, since getCount returns titles.size and
        // getItem indexes this list.
        val pagers = arrayListOf<BaseLazyFragment>(
            LiveClassListCalendarFragment(),
            LiveClassListAllFragment()
        )
        tab.setTabData(titles)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // childFragmentManager ties the pages to this fragment's lifecycle rather than to the
        // activity's.
        vPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return titles.size
            }

            // Returns the instance created in initView; FragmentPagerAdapter asks for an item only
            // when no fragment for that position is already attached.
            override fun getItem(position: Int): Fragment {
                return pagers[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        vPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tab.currentTab = position
            }
        })
    }
}
