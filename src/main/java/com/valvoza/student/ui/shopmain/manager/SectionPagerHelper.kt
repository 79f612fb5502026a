package com.valvoza.student.ui.shopmain.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.flyco.tablayout.SlidingTabLayout

/** The recycle bin's tabs: each section added becomes a titled page of [pagerAdapter]. */
class SectionPagerHelper(fm: FragmentManager, private val pagerAdapter: TabPagerAdapter) {
    fun addSection(title: String, create: () -> Fragment) = pagerAdapter.addPage(title, create())
}

/** The pages behind [tabLayout]; the strip is rebuilt when a page is added. */
class TabPagerAdapter(fm: FragmentManager, private val tabLayout: SlidingTabLayout) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = ArrayList<Pair<String, Fragment>>()

    fun addPage(title: String, fragment: Fragment) {
        pages.add(title to fragment)
        notifyDataSetChanged()
        tabLayout.notifyDataSetChanged()
    }

    override fun getItem(position: Int) = pages[position].second

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int) = pages[position].first
}
