/*
 * Shows one resource's items in tabs by sale state. initData reads the resource id, type, column
 * name and a flag from the launching intent. It builds one KnowManagerFragment per tab from those
 * values plus a state_id, and binds them to a pager that cannot be swiped, linked to a sliding tab
 * strip. A page listener then gives the selected tab's title a larger text size than the rest.
 */
package com.valvoza.merchant.ui.knowledge

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.tools.ext.bind
import app.ext2.StatusBarUtils
import app.ext2.string
import org.jetbrains.anko.support.v4.withArguments

class KnowManageListActivity : BaseActivity() {
    override
    fun getLayoutId(): Int = R.layout.kld_activity_manage_list

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        val topLayout: LinearLayout = findViewById(R.id.topLayout)
        StatusBarUtils.setPaddingTop(this, topLayout)
        val resourceId = intent.getStringExtra("resource_id")
        // A missing resource_type extra falls back to -1.
        val resourceType = intent.getIntExtra("resource_type", -1)
        val topColumnName = intent.getStringExtra("top_column_name")
        // A missing extra defaults to true, which selects the three-tab set below.
        val isSingleData = intent.getBooleanExtra("request_single_data", true)

        val titleBar: TitleBar = findViewById(R.id.titleBar)
        titleBar.setTitleText(topColumnName)

        // Tab order follows insertion order, because mapOf keeps it: on sale (state 0), will sale
        // (state 2), off sale (state 1). Tab position and state_id therefore differ for the last
        // two tabs.
        val many = mapOf(
            this.string(R.string.kld_on_sale_name) to KnowManagerFragment().withArguments("resource_id" to resourceId, "state_id" to 0, "resource_type" to resourceType, "is_single_data" to true, "is_part_data" to false),
            this.string(R.string.kld_will_sale_name) to KnowManagerFragment().withArguments("resource_id" to resourceId, "state_id" to 2, "resource_type" to resourceType, "is_single_data" to true, "is_part_data" to false),
            this.string(R.string.kld_off_sale_name) to KnowManagerFragment().withArguments("resource_id" to resourceId, "state_id" to 1, "resource_type" to resourceType, "is_single_data" to true, "is_part_data" to false)
        )

        // Two tabs with is_single_data false. Both maps are always built, even though only one of
        // them is bound.
        val single = mapOf(
            this.string(R.string.kld_on_sale_name) to KnowManagerFragment().withArguments("resource_id" to resourceId, "state_id" to 0, "resource_type" to resourceType, "is_single_data" to false, "is_part_data" to false),
            this.string(R.string.kld_off_sale_name) to KnowManagerFragment().withArguments("resource_id" to resourceId, "state_id" to 1, "resource_type" to resourceType, "is_single_data" to false, "is_part_data" to false)
        )

        if (isSingleData) {
            findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager).setSwipeable(false) // 禁止滑动
            // Pages come from values and titles from keys of the same map, so page i gets title i.
            findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager).bind(supportFragmentManager, *many.values.toTypedArray())
            findViewById<SlidingTabLayout>(R.id.kld_more_tab_layout).setViewPager(findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager), many.keys.toTypedArray())
        } else {
            findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager).setSwipeable(false) // 禁止滑动
            findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager).bind(supportFragmentManager, *single.values.toTypedArray())
            findViewById<SlidingTabLayout>(R.id.kld_more_tab_layout).setViewPager(findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager), single.keys.toTypedArray())
        }

        findViewById<QMUIViewPager>(R.id.kld_more_list_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Example with three tabs: selecting position 1 sets tab 1 to 18f and tabs 0 and 2 to
            // 14f. This code sets no sizes before the first selection event.
            override fun onPageSelected(position: Int) {
                for (tab in 0 until findViewById<SlidingTabLayout>(R.id.kld_more_tab_layout).tabCount) {
                    findViewById<SlidingTabLayout>(R.id.kld_more_tab_layout).getTitleView(tab).setTextSize(if (tab == position)18f else 14f)
                }
            }
        })
    }
}
