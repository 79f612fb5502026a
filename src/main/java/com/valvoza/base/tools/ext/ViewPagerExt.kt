package com.valvoza.base.tools.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

fun ViewPager.setupFragments(fm: FragmentManager, vararg pages: Fragment) = bind(fm, *pages)

/** The pages are told of their visibility (setUserVisibleHint), as they are written to load on it. */
@Suppress("DEPRECATION")
fun ViewPager.bind(fm: FragmentManager, vararg pages: Fragment) {
    adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        override fun getCount() = pages.size
        override fun getItem(position: Int) = pages[position]
    }
}

/** As [bind], each page under its title (the tab strip in the pager shows them). */
@Suppress("DEPRECATION")
fun ViewPager.bindWith(fm: FragmentManager, pages: Array<Fragment?>, titles: Array<out String>) {
    adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
        override fun getCount() = pages.size
        override fun getItem(position: Int) = pages[position]!!
        override fun getPageTitle(position: Int) = titles[position]
    }
}
