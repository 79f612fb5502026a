package com.valvoza.base.tools.view

import com.flyco.tablayout.SlidingTabLayout

/** Tab strips whose selected title is drawn larger than the others. */
object TextSizeUtils {
    /** The tab at [selected] gets [selectedSize] (sp), every other tab [normalSize]. */
    fun updateTabTextSize(tabLayout: SlidingTabLayout?, selected: Int, selectedSize: Float, normalSize: Float) {
        tabLayout ?: return
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTitleView(i)?.textSize = if (i == selected) selectedSize else normalSize
        }
    }
}
