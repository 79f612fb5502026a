package com.valvoza.student.ui.messagecenter.message.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valvoza.student.ui.messagecenter.message.model.ChannelEntity

/** The message search's result pages: one given fragment per channel, titled by the channel's name. */
class ChannelPagerAdapter(fm: FragmentManager, private val channels: List<ChannelEntity>, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = channels.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = channels[position].name
}
