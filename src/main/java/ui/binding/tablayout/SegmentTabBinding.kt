/*
 * Extensions drive a SegmentTabLayout from a ViewPager or ViewPager2 and forward its tab taps to a
 * callback. Binding builds one tab per adapter item and then follows page selection in one
 * direction only, so tapping a tab moves the pager only if the caller does that through
 * doOnTabSelected.
 */
package ui.binding.tablayout

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

/**
 * SegmentTabLayout 与 ViewPager
 */
fun SegmentTabLayout.bindToViewPager(viewPager: ViewPager){
    val itemCount = viewPager.adapter?.count ?: 0
    if (itemCount <= 0){
        return
    }
    // Tab titles are just the indices; for example, three pages give "0", "1" and "2".
    setTabData(Array(itemCount){
        "$it"
    })
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
        override fun onPageSelected(position: Int) {
            currentTab = position
        }
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    })
}

/**
 * SegmentTabLayout 与 ViewPager2
 */
fun SegmentTabLayout.bindToViewPager2(viewPager: ViewPager2){
    val itemCount = viewPager.adapter?.itemCount ?: 0
    if (itemCount <= 0){
        return
    }
    setTabData(Array(itemCount){
        "$it"
    })
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            currentTab = position
        }
    })
}

/**
 * Flyco TabLayout
 */
fun SegmentTabLayout.doOnTabSelected(listener: ((Int) -> Unit)?){
    setOnTabSelectListener(object : OnTabSelectListener{
        override fun onTabSelect(position: Int) {
            listener?.invoke(position)
        }

        // Reselecting the current tab is ignored, and a null listener makes taps do nothing.
        override fun onTabReselect(position: Int) {
        }

    })
}
