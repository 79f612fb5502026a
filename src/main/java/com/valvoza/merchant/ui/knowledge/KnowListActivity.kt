/*
 * Shows a set of course channels as swipeable pages under a sliding tab strip, with a back button,
 * a search bar, a button to another screen and a drop-down type menu. The presenter is asked for
 * the tabs, and once its result arrives the observer reads the static tab cache, builds the pager
 * adapter and wires every click handler, so those controls do nothing before the first result. On
 * each resume the cached tab list is compared with the one on screen; if it changed, the new id
 * order is sent back through the presenter and the pager is rebuilt. The companion's tab and page
 * indices are static, so they outlive this instance until onDestroy clears them.
 */
package com.valvoza.merchant.ui.knowledge

import android.graphics.Typeface
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.ext2.StatusBarUtils
import app.ext2.contextColor
import app.ext2.setOnClick
import app.log.logDebugTagged
import app.popup.PopupDialogBuilder
import app.popup.listener.PopupListener
import app.knowledge.ui.ChannelPagerAdapter as KnowListAdapter
import app.shop.net.jsonOf
import app.tracking.sensors.SensorScreenTracker
import app.analytics.trackEvent
import com.flyco.tablayout.SlidingTabLayout
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.knowledge.binder.MenuDialogBinder
import com.valvoza.merchant.ui.knowledge.model.ChannelEntity
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import kotlin.Pair
import kotlinx.android.synthetic.main.kld_activity_know_list.*
import org.jetbrains.anko.startActivity
import org.json.JSONArray

class KnowListActivity : BaseActivity(), SensorScreenTracker {

    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> = arrayOf(
        Pair("page_submodule", "功能区"),
        Pair("page_name", "课程管理")
    )
    override fun getLayoutId() = R.layout.kld_activity_know_list

    private var typeMenuDialog: BasePopupView? = null

    /**
     * Returning false keeps the base activity from showing its loading state on start.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    private var pagerAdapter: KnowListAdapter? = null
    /**
     * Stays empty until the tab result arrives, which is why onResume does nothing before the
     * first load.
     */
    private var mCurrentTabs: List<ChannelEntity> = ArrayList()

    private val presenter by lazy {
        return@lazy ViewModelProviders.of(this)[KnowListPresenter::class.java]
    }

    override fun initData() {
        super.initData()
        StatusBarUtils.setupTransparent(this)
        StatusBarUtils.setupPadding(this, contentView)

        back_icon.setOnClick {
            finish()
        }

        presenter.getTab()

        presenter.getTabResult.observe(this, Observer {

            // The emitted value is ignored; the tabs come from the presenter's shared cache, the
            // same source onResume compares against.
            mCurrentTabs = KnowListPresenter.getTabCache.list


            pagerAdapter = KnowListAdapter(supportFragmentManager, mCurrentTabs)
            // A limit equal to the tab count keeps every page alive, e.g. 5 tabs gives a limit of
            // 5.
            vPager.offscreenPageLimit = mCurrentTabs.size
            vPager.adapter = pagerAdapter

            vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // The tracking event sends the name and id of the tab at the selected position.
                override fun onPageSelected(position: Int) {
                    tab.blodTab(position)
                    trackEvent(
                        "APP00001_click_navi_list_resource",
                        Pair("product_type", mCurrentTabs[position].name),
                        Pair("product_type_order", mCurrentTabs[position].id)
                    )
                }

            })
            tab.setViewPager(vPager)
            // The first page is selected without any page-change callback, so it is bolded here by
            // hand.
            tab.blodTab(0)



            typeMenu.setOnClick {

                // When the previous dialog passes F(), it goes through dismiss() and no new dialog is
                // built.
                typeMenuDialog.let {
                    // Tapping the menu while it is open only closes it, so the button toggles the
                    // popup.
                    if (it?.isShow == true) {
                        it.dismiss()
                        return@setOnClick
                    }
                }

                // A new popup is built on every open; its listener switches the label to blue with
                // the selected arrow while shown and back to gray when dismissed.
                typeMenuDialog = PopupDialogBuilder(this)
                    .setListener(object:PopupListener{
                        override fun onShow() {
                            typeMenu.setTextColor(contextColor(R.color.appc_blue_10))
                            typeMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.kld_drop_down_selected_icon,0)
                        }

                        override fun onDismiss() {
                            typeMenu.setTextColor(contextColor(R.color.appc_gray_66))
                            typeMenu.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.kld_drop_down_unselected_icon,0)
                        }

                    })
                    .attachTo(searchLayout)
                    .setBinder(
                        MenuDialogBinder(
                            typeMenu.text,
                            pagerAdapter!!.channels[vPager.currentItem].id
                        ) { str, page ->
                            typeMenu.text = str
                            // The chosen page is kept in the static index before the adapter's
                            // fragments are refreshed.
                            savedPageIndex = page
                            pagerAdapter?.refreshFragments()
                        })
                    .show()

            }

            sort_icon.setOnClick {
                startActivity<KnowTabSelActivity>()
            }

            searchBar.setOnClick {
                // The search screen receives the current tab's name as its search name.
                startActivity<KnowSearchActivity>(Pair("searchName", currentTabDes()))
            }
        })

    }

    /*显示当前页tab的描述*/
    private fun currentTabDes():String{
        return pagerAdapter!!.channels[vPager.currentItem].name
    }

    /**
     * Enlarges and bolds only the title at the position, e.g. for position 2 of 4 tabs, title 2 is
     * 18 bold and the other three are 14 normal.
     */
    fun SlidingTabLayout.blodTab(position: Int) {
        for (i in 0 until tab.tabCount) {
            tab.getTitleView(i).textSize = if (i == position) 18f else 14f
            tab.getTitleView(i).typeface = Typeface.defaultFromStyle(if (i == position) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static indices makes the next launch start on the first tab and page.
        savedTabIndex = 0
        savedPageIndex = 0
    }

    override fun onPause() {
        super.onPause()
        // Saved so onResume can put the strip back on this tab after returning from another
        // screen.
        savedTabIndex = tab.currentTab
    }

    override fun onResume() {
        super.onResume()
        try {
            if (mCurrentTabs.isNotEmpty()) {
                // The != check compares the lists with equals, so the rebuild and the upload run
                // only when the cache holds a different list.
                if (mCurrentTabs != KnowListPresenter.getTabCache.list) {
                    mCurrentTabs = KnowListPresenter.getTabCache.list
                    val sb = StringBuffer()
                    for (item in mCurrentTabs) {
                        sb.appendln("id:${item.id},name:${item.name}")
                    }
                    logDebugTagged(sb.toString(), "KnowListTab")

                    // The ids are collected in display order and sent as data.class_conf; the
                    // returned result is observed but not used.
                    val list = ArrayList<Int>().apply {
                        mCurrentTabs.forEach { add(it.id) }
                    }

                    presenter.setTab(
                        jsonOf(
                            "data" to jsonOf(
                                "class_conf" to JSONArray(
                                    list
                                )
                            )
                        )
                    )
                        .observe(this, Observer { })
                    // The adapter, page limit and tab strip are all refreshed so they agree on the
                    // new tab count.
                    pagerAdapter?.replaceChannels(mCurrentTabs)
                    vPager.offscreenPageLimit = mCurrentTabs.size
                    tab.notifyDataSetChanged()
                }
                // Clamps the saved index into range, e.g. a saved 5 with 4 tabs ends at 3.
                while (savedTabIndex >= tab.tabCount) {
                    savedTabIndex--
                }
                tab.setCurrentTab(savedTabIndex, false)
                tab.blodTab(savedTabIndex)
            }
        }catch (e:Exception){
            e.printStackTrace()
            //出现异常时，重新加载当前页面

            logDebugTagged(
                "---tabIndex end:${savedTabIndex} tabCount:${tab.tabCount}",
                "KnowListTab"
            )

            // Any failure above relaunches this screen and closes the current one, with no
            // transition animation.
            startActivity<KnowListActivity>()
            finish()
            overridePendingTransition(0, 0)
        }
    }

    companion object {
        var savedTabIndex = 0
        var savedPageIndex = 0

        /** The tab the list shows when it comes back (the tab-order screen's choice). */
        fun selectTab(position: Int) {
            // onResume applies this index, clamped to the current tab count.
            savedTabIndex = position
        }
    }
}
