/*
 * Shows the learning center's all-courses screen as six tabbed course lists, one NewCourseFragment
 * per channel, paged by a ViewPager. initData sets up the status bar, click listeners, the pager
 * and a WeChat-callback observer, then hooks CoursePresenter2's refresh listener. A WeChat
 * callback, a shop change and a specific event-bus code all lead to refreshFragments. Switching
 * tabs tells the tab being left to refresh its manage mode. Both LiveData observers are removed
 * again in onDestroy.
 */
package com.valvoza.student.ui.learning.center.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.tencent.mm.opensdk.utils.Log
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.ComposeLambdas
import com.valvoza.base.tools.ext.initSystemBarTintManager
import app.ext2.onClick
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.impl.Statistics3
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.core.ui.AppResources
import com.valvoza.merchant.core.ui.widget.tablayout.ExtendTabLayout
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.api.CourseApiHolder
import com.valvoza.student.ui.learning.center.appbar.CourseTabAdapter
import com.valvoza.student.ui.learning.center.controller.CourseControllerHolder
import com.valvoza.student.ui.learning.center.model.ChannelEntity
import com.valvoza.student.ui.learning.center.presenter.CoursePresenter2
import com.valvoza.student.ui.learning.center.ui.fragment.NewCourseFragment
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import kotlinx.coroutines.launch

/**
 * 学习中心->全部课程
 */
class AllCoursesActivity : BaseActivity(), SwipeBackable {

    private var pagerAdapter: CourseTabAdapter? = null

    /**
     * Kept as an explicit Lazy, so the ViewModel is looked up from an activity-scoped provider
     * only on first access.
     */
    private val presenterLazy: Lazy<CoursePresenter2> = lazy {
        ViewModelProvider(this).get(CoursePresenter2::class.java)
    }
    private val presenter: CoursePresenter2 by presenterLazy

    /**
     * channels and fragments are parallel lists: fragments[i] is the page for channels[i], and
     * other methods cast entries at indices 0 to 5 to NewCourseFragment.
     */
    private val channels = ArrayList<ChannelEntity>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Holds the last selected tab, so onPageSelected can notify the fragment that is being left.
     */
    var prePage = 0//上一个页面
    var currPage = 0//当前页面

    /**
     * 微信回调后刷新页面
     */
    private val wxCallbackObserver = Observer<Boolean> {
        onWxCallback(it)
    }

    /**
     * These values match the channel ids added in initChannels, from 0 for all courses to 5.
     */
    companion object {
        const val ALL_COURSE = 0
        const val SERIES_COURSE = 1
        const val SINGLE_COURSE = 2
        const val LIVE_COURSE = 3
        const val CIRCLE_COURSE = 4
        const val FELLOWSHIP_COURSE = 5
    }

    override fun isFilterAvailable(): Boolean = super<SwipeBackable>.isFilterAvailable()

    override fun isRegisterEventBus(): Boolean = true

    override fun getLayoutId(): Int = AppRes.IntRes.activity_all_courses

    override fun initData() {
        super.initData()
        initSystemBarTintManager(this)
        setStatusBarPadding(this, findViewById<LinearLayout>(AppRes.ViewIds.learningCenterAllCourseLayout))

        AnalyticsTracker.trackPage("study#my_course_page", "全部课程")
        initListener()
        initViewPager()

        observeWxCallback()

        // 刷新当前的fragment数据
        presenter.setOnRefreshListener {
            // With -1, tabs 1 to 5 are refreshed, skipping tab 0, and only those whose isHasMore()
            // is false. Any other value refreshes just that index, with no check, so it must lie
            // in 0..5 or the list lookup throws.
            if (it == -1) {
                for (num in 1..5) {
                    val fragment = fragments[num] as NewCourseFragment
                    if(!fragment.isHasMore())fragment.refreshPage()
                    Log.d("dev999", "num=$num")
                }
            } else {
                (fragments[it] as NewCourseFragment).refreshPage()
            }
        }
    }

    /**
     * Adds one fragment per channel, so both lists end up with six entries.
     */
    private fun initChannels() {
        fragments.clear()
        channels.add(ChannelEntity(0, "全部"))
        channels.add(ChannelEntity(1, "系列课"))
        channels.add(ChannelEntity(2, "单课"))
        channels.add(ChannelEntity(3, "直播"))
        channels.add(ChannelEntity(4, "圈子"))
        channels.add(ChannelEntity(5, "助学"))
        channels.forEach { _ ->
            fragments.add(NewCourseFragment())
        }
    }

    /**
     * Both observers were registered with this activity as owner. They are also removed here
     * explicitly.
     */
    override fun onDestroy() {
        super.onDestroy()
        CourseControllerHolder.CourseController2.shopInfo().removeObserver(shopInfoObserver)
        CourseApiHolder.CourseApi.wxCallback().removeObserver(wxCallbackObserver)
    }

    private fun observeWxCallback(){
        CourseApiHolder.CourseApi.wxCallback().observe(this, wxCallbackObserver)
    }

    /**
     * Only a true value triggers a refresh. A false one is ignored.
     */
    private fun onWxCallback(isFinished:Boolean){
        lifecycleScope.launch {
            if (isFinished){
                refreshFragments()
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        initChannels()

        pagerAdapter = CourseTabAdapter(supportFragmentManager, channels, fragments)
        findViewById<QMUIViewPager>(AppRes.ViewIds.courseViewPager).apply {
            // A limit equal to the tab count keeps every page's fragment alive instead of
            // recreating it on tab switches.
            offscreenPageLimit = channels.size
            adapter = pagerAdapter
        }

        findViewById<ExtendTabLayout>(AppRes.ViewIds.courseTabLayout)
            .setupWithViewPager(findViewById<QMUIViewPager>(AppRes.ViewIds.courseViewPager))


        findViewById<QMUIViewPager>(AppRes.ViewIds.courseViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currPage = position
                // For example, moving from tab 2 to tab 4 calls refreshManageMode on fragment 2
                // and then sets prePage to 4. Reselecting the current tab does nothing.
                if (currPage != prePage) {
                    (fragments[prePage] as NewCourseFragment).refreshManageMode()
                    prePage = position
                }
            }
        })
    }


    /**
     * Reloads only fragments whose isHasMore() is false. The fixed range of 0 until 6 assumes
     * exactly six fragments.
     */
    private fun refreshFragments() {
        for (num in 0 until 6) {
            val fragment = fragments[num] as NewCourseFragment
            if(!fragment.isHasMore())fragment.refreshPage()
        }
    }

    override fun <T : Any> onEvent(action: ComposeLambdas<T>?) {
        super.onEvent(action)
        // A null action maps to -1, so only an event carrying code 1044889 triggers the refresh.
        if ((action?.code ?: -1) == 1044889) {
            refreshFragments()
        }
    }

    /**
     * 初始化页面监听
     */
    private fun initListener() {
        findViewById<ImageView>(AppRes.ViewIds.ivBack).onClick {
            // 返回
            finish()
        }

        findViewById<LinearLayout>(AppRes.ViewIds.llSearchHead).onClick {
            //搜索
            val bundle = Bundle()
            bundle.putInt("sOrd", 0)
            MessageCenterUIApi.jumpToSearch(bundle)
        }

        findViewById<ImageView>(AppRes.ViewIds.ivLogout).onClick {
            //点店铺
            XEApm.report(ApmEvent.ANDROID_ENTER_SHOP_LIST)
            lifecycleScope.launch {
                AnalyticsTracker.trackClick("study#my_course_page", "店铺入口")
                ShopMainUIApi.enterShopList()
            }
        }

        // shopInfoObserver is declared further down, but property initializers run at
        // construction, before initData, so it is already set here.
        CourseControllerHolder.CourseController2.shopInfo().observe(this, shopInfoObserver)
    }

    /**
     * 切换店铺观察者
     */
    private val shopInfoObserver = Observer<String> {
        onShopInfoChanged(it)
    }

    /**
     * A blank shop name skips the recent-learn update, but all tabs are still refreshed.
     */
    private fun onShopInfoChanged(shopName: String) {
        lifecycleScope.launch {
            if (shopName.isNotBlank()) {
                RecentLearnManager.updateShop(shopName)
            }
            refreshFragments()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the page_enter call in onResume, so each visible period gets an enter and a
        // leave event.
        Statistics3.track(AppResources.Layout2.page_leave)
    }

    override fun onResume() {
        super.onResume()
        Statistics3.track(AppResources.Layout2.page_enter)
    }
}
