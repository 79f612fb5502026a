package com.valvoza.base.tools.viewpager2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/** Shows [fragments] as the pager's pages, hosted by the activity the pager sits in. */
fun ViewPager2.bind(fragments: List<Fragment>) {
    adapter = object : FragmentStateAdapter(context as FragmentActivity) {
        override fun createFragment(position: Int) = fragments[position]

        override fun getItemCount() = fragments.size
    }
}
