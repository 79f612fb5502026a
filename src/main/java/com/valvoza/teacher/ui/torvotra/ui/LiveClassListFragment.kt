/*
 * Shows two class-list pages in a ViewPager under a segmented tab control and keeps the two in
 * step: choosing a tab moves the pager, and swiping the pager moves the selected tab. All of this
 * is wired in initView, which is reached through initData. Subclasses may override initView to
 * build a different layout.
 */
package com.valvoza.teacher.ui.torvotra.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R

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

    override fun getLayoutId(): Int {
        return R.layout.torvotra_list_fragment
    }

    override fun initData() {
        initView()
    }

    open fun initView() {
        // Titles and pages are matched by index and must be the same length. getCount reads
        // mTitles.size while getItem indexes pagers, so a shorter pagers list would throw on the
        // missing index.
        val mTitles = arrayOf("班课日历", "全部班课")
        val pagers = arrayListOf<BaseLazyFragment>(
            LiveClassListCalendarFragment(),
            LiveClassListAllFragment()
        )
        requireView().findViewById<SegmentTabLayout>(R.id.tab).setTabData(mTitles)
        requireView().findViewById<SegmentTabLayout>(R.id.tab).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.vPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })
        requireView().findViewById<ViewPager>(R.id.vPager)
            .setAdapter(object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return mTitles.size
                }

                override fun getItem(position: Int): Fragment {
                    return pagers[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitles[position]
                }
            })
        // Each direction of the sync sets the other side. For example, tapping tab 1 sets
        // currentItem to 1, which then sets currentTab to 1 on the tab that is already selected.
        requireView().findViewById<ViewPager>(R.id.vPager)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<SegmentTabLayout>(R.id.tab)
                        .currentTab = position
                }
            })
    }

}
