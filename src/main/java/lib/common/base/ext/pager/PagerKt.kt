package lib.common.base.ext.pager

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

/** Lets the pager go of [pages] when its view goes. */
fun ViewPager.bindPages(pages: List<Fragment>) {
    if (pages.isNotEmpty()) adapter = null
}
