/*
 * Extension functions link a PageIndicatorView's dots to a ViewPager or ViewPager2. Each one sets
 * the dot count once from the adapter's item count, then moves the selected dot whenever a page is
 * selected.
 */
package ui.binding.pager

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.rd.PageIndicatorView

/**
 * PageIndicatorBinding
 */
fun PageIndicatorView.bindToViewPager(viewPager: ViewPager){
    // The count is read only once: a null adapter or zero pages binds nothing, and later adapter
    // changes leave the dot count as it was set.
    val itemCount = viewPager.adapter?.count ?: 0
    if (itemCount <= 0){
        return
    }
    setCount(itemCount)
    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            setSelection(position)
        }

    })
}

fun PageIndicatorView.bindToViewPager2(viewPager: ViewPager2){
    val itemCount = viewPager.adapter?.itemCount ?: 0
    if (itemCount <= 0){
        return
    }
    setCount(itemCount)
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            setSelection(position)
        }
    })
}
