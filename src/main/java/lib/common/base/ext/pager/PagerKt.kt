package lib.common.base.ext.pager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/** Lets the pager go of [pages] when its view goes. */
fun ViewPager.bindPages(pages: List<Fragment>) {
    if (pages.isNotEmpty()) adapter = null
}

/** Removes [fragments] (the pager's pages) from their manager, so a new view starts with new pages. */
fun ViewPager.releaseFragments(fragments: List<Fragment>) {
    adapter = null
    fragments.filter { it.isAdded }.groupBy { it.parentFragmentManager }.forEach { (manager: FragmentManager, pages) ->
        manager.beginTransaction().apply { pages.forEach { remove(it) } }.commitNowAllowingStateLoss()
    }
}
