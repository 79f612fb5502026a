/*
 * Serves a fixed set of ViewPager pages, pairing each fragment with the channel at the same index
 * for its title. Both lists are read by position, so channels must hold at least as many entries
 * as fragments.
 */
package com.valvoza.student.ui.learning.center.appbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valvoza.student.ui.learning.center.model.ChannelEntity

/** Tab i shows fragments[i] titled channels[i].name. */
class CourseTabAdapter(
    fm: FragmentManager,
    private val channels: List<ChannelEntity>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The page count follows fragments alone, so getPageTitle relies on channels having an entry
     * for each of these positions.
     */
    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = channels[position].name
}
