package app.ext2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.valvoza.base.tools.ext.bind

/** Puts the pages into a ViewPager, in order. */
object PagerBinder {
    fun bind(pager: ViewPager, fm: FragmentManager, vararg pages: Fragment) = pager.bind(fm, *pages)
}
