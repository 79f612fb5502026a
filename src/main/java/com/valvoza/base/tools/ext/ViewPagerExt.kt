package com.valvoza.base.tools.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

fun ViewPager.setupFragments(fm: FragmentManager, vararg pages: Fragment) = bind(fm, *pages)

fun ViewPager.bind(fm: FragmentManager, vararg pages: Fragment) {
    adapter = object : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = pages.size
        override fun getItem(position: Int) = pages[position]
    }
}
