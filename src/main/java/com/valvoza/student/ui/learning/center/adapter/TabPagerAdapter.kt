package com.valvoza.student.ui.learning.center.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/** The course tabs' pages: one fragment per title, replaced whole by setData. */
class TabPagerAdapter(
    fm: FragmentManager,
    private var fragments: List<Fragment>,
    private var titles: List<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    fun setData(fragments: List<Fragment>, titles: List<String>) {
        this.fragments = fragments.toList()
        this.titles = titles.toList()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles.getOrNull(position)

    // A page whose fragment left the list is dropped and rebuilt at its new place.
    override fun getItemPosition(obj: Any) = fragments.indexOf(obj).takeIf { it >= 0 } ?: PagerAdapter.POSITION_NONE
}
