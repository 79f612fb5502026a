/*
 * Builds a tabbed goods picker inside a given layout. create turns each entry of a class-to-items
 * map into a list fragment and a tab title, binds those fragments to a ViewPager and links a
 * SlidingTabLayout to it. Item taps from any fragment are passed to the constructor callback
 * together with that tab's course type. Page changes restyle the tab titles and send an analytics
 * event. create must run before getFragments has anything to return, and the constructor context
 * must be an AppCompatActivity.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing

import app.galmenix.plugin.context.LiveContext

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.account.store.AccountManager
import app.ext2.PagerBinder
import com.flyco.tablayout.SlidingTabLayout
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.fragment.GalmenixMarketingGoodListFragment
import app.galmenix.marketing.dialog.MarketingDialogHelper
import app.marketing.type.MarketingTypeMapper
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics
import kotlin.reflect.KClass

/**
 * call receives the course type of the tab whose fragment reported the tap, plus the tapped item.
 */
class MarketingGoodViewHelper(private val appId: String, private val goodMainLayout: View, private val context: Context, private val call: (MarketingCouseType, MarketingItem) -> Unit) {
    companion object {
        const val selectedTextSize = 18f
        const val normalTextSize = 16f
    }
    /**
     * fragments and titles grow in step, so fragments[i], titles[i] and tab i describe the same
     * category; a second create call appends to both lists again.
     */
    private val fragments = arrayListOf<Fragment>()
    //分类
    private val titles: ArrayList<String> = arrayListOf()
    /**
     * 初始化商品分类信息
     */
    fun create(
        appId: String,
        aliveId: String,
        roomId: String,
        marketGoodMap: MutableMap<KClass<out MarketingItem>, MutableList<MarketingItem>>,
        normalMarketingViewHelper: MarketingDialogHelper,
        liveContext: LiveContext
    ) {
        for (key in marketGoodMap.keys) {
            // Keys with no mapped course type are skipped, as are keys whose list is null, so
            // there can be fewer tabs than map entries.
            val goodType = MarketingTypeMapper.getMarketingCourseType(key)
            if (goodType != null) {
                val good = marketGoodMap[key]
                if (good != null) {
                    val fragment = GalmenixMarketingGoodListFragment.newInstance(
                        appId,
                        aliveId,
                        roomId,
                        goodType,
                        good,
                        normalMarketingViewHelper,
                        liveContext
                    )
                    // goodType is a val inside the loop, so each fragment's listener keeps its own
                    // type rather than the last one.
                    fragment.setItemListener { item: MarketingItem ->
                        call(goodType, item)
                    }
                    fragments.add(fragment)
                    titles.add(MarketingTypeMapper.getMarketingTitle(key))
                }
            }
        }

        /**
         * 显示指定选项
         */
        val fm = (context as AppCompatActivity).supportFragmentManager
        // The cast above throws ClassCastException when the helper is built with a non-activity
        // context.
        PagerBinder.bind(goodMainLayout.findViewById(R.id.galmenix_dialog_good_vp), fm,
            *fragments.toTypedArray()
        )
        // Keeps the pager out of its parent's saved-state dispatch.
        goodMainLayout.findViewById<ViewPager>(R.id.galmenix_dialog_good_vp).isSaveFromParentEnabled = false
        goodMainLayout.findViewById<SlidingTabLayout>(R.id.galmenix_dialog_tab_layout).setViewPager(
            goodMainLayout.findViewById(
                R.id.galmenix_dialog_good_vp
            ), titles.toTypedArray()
        )
        goodMainLayout.findViewById<ViewPager>(R.id.galmenix_dialog_good_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The event name is looked up from the selected page position through
                // MarketingTypeMapper.
                sensorTrack(MarketingTypeMapper.getMarketingTypeName(position))
                val tabCount = goodMainLayout.findViewById<SlidingTabLayout>(
                    R.id.galmenix_dialog_tab_layout
                ).tabCount
                // Example: with three tabs and position 1, tab 1 becomes 18f bold while tabs 0 and
                // 2 become 16f normal.
                for (i in 0 until tabCount) {
                    goodMainLayout.findViewById<SlidingTabLayout>(R.id.galmenix_dialog_tab_layout).getTitleView(
                        i
                    ).setTextSize(if (i == position)
                        selectedTextSize
                    else normalTextSize)
                    goodMainLayout.findViewById<SlidingTabLayout>(R.id.galmenix_dialog_tab_layout).getTitleView(
                        i
                    ).typeface = if (i == position) Typeface.defaultFromStyle(
                        Typeface.BOLD
                    ) else Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        /**
         * 初始化tab
         */
        val tabCount = goodMainLayout.findViewById<SlidingTabLayout>(R.id.galmenix_dialog_tab_layout).tabCount
        // The listener above only reacts to later selections, so the first tab is styled as
        // selected here by hand, matching the pager's starting page 0.
        for (i in 0 until tabCount) {
            goodMainLayout.findViewById<SlidingTabLayout>(R.id.galmenix_dialog_tab_layout).getTitleView(
                i
            ).setTextSize(if (i == 0)
                selectedTextSize
            else normalTextSize)
            goodMainLayout.findViewById<SlidingTabLayout>(R.id.galmenix_dialog_tab_layout).getTitleView(
                i
            ).typeface = if (i == 0) Typeface.defaultFromStyle(
                Typeface.BOLD
            ) else Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        }
        // The first shown tab is reported with this fixed label rather than through
        // getMarketingTypeName.
        sensorTrack("课程")
    }

    /**
     * Returns the same list that create appends to.
     */
    fun getFragments(): MutableList<Fragment> = fragments

    private fun sensorTrack(event: String){
        // Uses the constructor's appId, not create's appId parameter, together with the current
        // account's user id and a fixed type of 3.
        GalmeNixAnalytics.sensorPlayGoodClick(
            event,
            "c_user_id" to AccountManager.getAccountInfo().userId,
            "app_id" to appId,
            "type" to 3,
        )
    }
}
