/*
 * Builds a coupon management screen that shows three CouponsListFragment pages with tab titles,
 * and makes the selected tab's title larger than the rest. Each page gets a "couponStatus" integer
 * argument (3, 1, then 2), and the status bar is made immersive before the content layout is
 * fitted under it. The page-change listener must be attached before the two setCurrentItem calls,
 * so that those calls apply the title sizes.
 */
package com.valvoza.merchant.ui.purchase

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valvoza.base.ui.base.BaseActivity
import app.ext2.PagerBinder
import app.ext2.StatusBarUtils
import app.ext2.contextStringArray

class CouponsManageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.pch_activity_coupon

    override fun initData() {
        StatusBarUtils.immersive(this)

        val contentLayout: RelativeLayout = findViewById(R.id.contentLayout)
        StatusBarUtils.fitStatusBar(this, contentLayout)

        val titles = contextStringArray(R.array.pch_coupon_tab_titles)
        // Pages are matched to titles by position: index 0 shows status 3, index 1 shows status 1
        // and index 2 shows status 2.
        val pagers = arrayOf(
            CouponsListFragment().apply { arguments = Bundle().apply { putInt("couponStatus", 3) } },
            CouponsListFragment().apply { arguments = Bundle().apply { putInt("couponStatus", 1) } },
            CouponsListFragment().apply { arguments = Bundle().apply { putInt("couponStatus", 2) } },
        )

        PagerBinder.bind(findViewById(R.id.userViewPager), supportFragmentManager, *pagers)
        findViewById<SlidingTabLayout>(R.id.userTabLayout).setViewPager(findViewById<ViewPager>(R.id.userViewPager), titles)
        findViewById<ViewPager>(R.id.userViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                findViewById<SlidingTabLayout>(R.id.userTabLayout).apply {
                    for (index in 0 until tabCount) {
                        // The selected tab gets 18f and every other tab gets 14f; for example,
                        // selecting position 1 of three tabs gives sizes 14, 18, 14.
                        getTitleView(index).textSize = if (index == position) 18f else 14f
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        //切换一次页面，触发 onPageSelected 以刷新标题字号
        findViewById<ViewPager>(R.id.userViewPager).setCurrentItem(1)
        // Going back to page 0 after page 1 leaves the first tab selected, with its title already
        // enlarged.
        findViewById<ViewPager>(R.id.userViewPager).setCurrentItem(0)
    }

}
