/*
 * Hosts a tabbed pager whose fragments come from ResourceTypeManager, and implements the refresh
 * call from LearningCenterApi. Construction inflates the layout and starts LearnTracker's cache.
 * It then shows any cached tabs at once and, in a coroutine, loads the real tabs, rebinds the
 * adapter, and wires page tracking and the tab menu dialog. fragmentMap is the shared tab state.
 * Each rebuild clears it, refills it in order, passes its values and keys to TabPagerAdapter, and
 * sets the pager's offscreen limit to its size. MainLiveData from the host activity drives swipe
 * locking and the reset to the first tab, and the context is cast to FragmentActivity throughout.
 */
package com.valvoza.student.ui.learning.center.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainLiveData
import app.ext2.singleClick
import com.valvoza.base.tools.view.TextSizeUtils
import com.valvoza.base.tools.viewpager.channel
import com.valvoza.base.ui.tab.SlidingTabLayoutCompat
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.update.UpdateUIApi
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.adapter.TabPagerAdapter
import com.valvoza.student.ui.learning.center.api.LearningCenterApi
import com.valvoza.student.ui.learning.center.controller.ResourceTypeManager
import com.valvoza.student.ui.learning.center.dialog.TabMenuDialog
import com.valvoza.student.ui.learning.center.utils.LearnTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * pageType is passed to ResourceTypeManager. A value of 0 also selects the study-page analytics
 * name and triggers the type-number update, and any other value counts as the shop page.
 */
class BottomContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private val pageType: Int = 1
) : FrameLayout(context, attrs, defStyleAttr),
    LearningCenterApi {

    /**
     * Assigned first thing in setUp and stays null until then.
     */
    private var activity: FragmentActivity? = null

    /**
     * lazy caches whatever it first computes, so reading this before activity is assigned would
     * leave it null for the view's lifetime; init therefore calls setUp before observeLiveData.
     */
    private val mainLiveData: MainLiveData? by lazy {
        activity?.let { activity ->
            ViewModelProvider(activity).get(MainLiveData::class.java)
        }
    }

    /**
     * Looks the view up again on every read instead of holding a reference.
     */
    val nsv: NestedScrollView
        get() = findViewById(R.id.nsv)

    /**
     * Insertion order defines tab positions: the adapter receives values and keys in this order,
     * and onPageSelected indexes the keys by pager position.
     */
    private val fragmentMap = LinkedHashMap<String, Fragment>()

    /**
     * Starts with empty lists and is filled later through setData.
     */
    private val tabPagerAdapter: TabPagerAdapter by lazy {
        TabPagerAdapter((context as FragmentActivity).supportFragmentManager, emptyList(), emptyList())
    }

    private val rTypeManager: ResourceTypeManager by lazy {
        ResourceTypeManager(pageType)
    }

    /**
     * Reads the title of the selected tab. If any lookup throws, it falls back to the "全部" label.
     */
    private fun getCurrentTabViewString(): String {
        return kotlin.runCatching {
            findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout).getTitleView(
                findViewById<SlidingTabLayoutCompat>(
                    R.id.learning_center_tab_layout
                ).currentTab
            ).text.toString()
        }.getOrDefault("全部")
    }

    /**
     * inflate must run before any findViewById, and setUp must run before observeLiveData so
     * activity is set when mainLiveData is first resolved.
     */
    init {
        inflate(context, R.layout.view_bottom_container, this)
        initCache()
        setUp(context as FragmentActivity)
        observeLiveData()
    }

    /**
     * Runs without waiting, so setUp below does not wait for the cache to be ready.
     */
    private fun initCache() {
        (context as FragmentActivity).lifecycleScope.launch {
            LearnTracker.initCache()
        }
    }

    /**
     * Both observers are tied to the activity's lifecycle, not the view's.
     */
    private fun observeLiveData() {
        activity?.let { activity ->
            mainLiveData?.fullScreen?.observe(activity) { isFull ->
                updateSwipeable(isFull)
            }
        }
        activity?.let { activity ->
            mainLiveData?.liveStarted?.observe(activity) { liveStarted ->
                resetToAllTab(liveStarted)
            }
        }
    }

    /**
     * Swiping between pages is disabled while full screen is on, and enabled again when it is off.
     */
    private fun updateSwipeable(isFull: Boolean) {
        findViewById<QMUIViewPager>(R.id.vp_learning_center)?.setSwipeable(!isFull)
    }

    /**
     * Resets to the "全部" tab and then posts false, which consumes the flag; the false value that
     * comes back through the observer does nothing.
     */
    private fun resetToAllTab(liveStarted: Boolean) {
        if (liveStarted) {
            rTypeManager.refreshTab("全部")
            mainLiveData?.liveStarted?.postValue(false)
        }
    }

    private fun trackPage(page: String) {
        AnalyticsTracker.track(
            pageName = if (pageType == 0) "study#my_study_page" else "c_shop#shop_page",
            btnName = page
        )
    }

    /**
     * Wrapped in runCatching, so the first step that throws silently skips the rest. The selected
     * index comes from the caller's tabs list, not from fragmentMap, so a currentTab that is
     * missing from it yields -1.
     */
    private fun applyFragments(
        tabsFragments: Map<String, Fragment>,
        tabs: List<String>,
        currentTab: String
    ) = kotlin.runCatching {
        fragmentMap.clear()
        tabsFragments.toMap().entries.forEach { (tabName, fragment) ->
            fragmentMap[tabName] = fragment
        }
        // Values and keys come from the same map, so position i pairs fragment i with title i.
        tabPagerAdapter.setData(
            fragmentMap.values.toMutableList() as ArrayList<Fragment>,
            fragmentMap.keys.toMutableList() as ArrayList<String>
        )
        // Keeping every page offscreen keeps each fragment alive; for example, 5 tabs give a limit
        // of 5.
        findViewById<QMUIViewPager>(R.id.vp_learning_center).offscreenPageLimit =
            fragmentMap.size
        tabPagerAdapter.notifyDataSetChanged()
        findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout).notifyDataSetChanged()
        // For example, tabs ["全部","视频"] with currentTab "视频" give index 1, which is styled and
        // then selected with smooth scrolling.
        val index = tabs.indexOf(currentTab)
        TextSizeUtils.updateTabTextSize(
            findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout),
            index,
            selectedTextSize,
            unselectedTextSize
        )
        findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout).setCurrentTab(index, true)
    }

    private fun setUp(activity: FragmentActivity) {
        kotlin.runCatching {
            this.activity = activity
            // Cached tabs are bound right away, so the pager has content while requireTab runs in
            // the coroutine below.
            val cacheTabsFragment = rTypeManager.loadCachedTabs()
            cacheTabsFragment?.let {
                cacheTabsFragment.entries.forEach { (tabName, fragment) ->
                    fragmentMap[tabName] = fragment
                }

                tabPagerAdapter.setData(
                    fragmentMap.values.toMutableList() as ArrayList<Fragment>,
                    fragmentMap.keys.toTypedArray().toMutableList()
                )
                val tabLayout = findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout)
                findViewById<QMUIViewPager>(R.id.vp_learning_center).apply {
                    adapter = tabPagerAdapter
                    offscreenPageLimit = fragmentMap.size
                }.let { vb ->
                    tabLayout.setViewPager(vb)
                }
            }
            activity.lifecycleScope.launch {
                // The cached entries are dropped so that only the freshly required tabs remain.
                fragmentMap.clear()
                rTypeManager.requireTab().apply {
                    entries.forEach { (tabName, fragment) ->
                        fragmentMap[tabName] = fragment
                    }
                }.let {
                    if (pageType == 0) {
                        UpdateUIApi.updateTypeNumbers(rTypeManager.getTypeNumbers())
                    }
                    tabPagerAdapter.setData(
                        fragmentMap.values.toMutableList() as ArrayList<Fragment>,
                        fragmentMap.keys.toTypedArray().toMutableList()
                    )
                }

                // When a cache existed, the same adapter instance is already attached, and the
                // setData call above has updated it.
                val vb = findViewById<QMUIViewPager>(R.id.vp_learning_center).apply {
                    // 没有缓存时才在这里设置适配器
                    if (cacheTabsFragment.isNullOrEmpty()) {
                        adapter = tabPagerAdapter
                    }
                    offscreenPageLimit = fragmentMap.size
                }
                findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout).apply {
                    setViewPager(vb)
                }

                findViewById<QMUIViewPager>(R.id.vp_learning_center).channel()
                findViewById<QMUIViewPager>(R.id.vp_learning_center).addOnPageChangeListener(object :
                    ViewPager.SimpleOnPageChangeListener() {
                    // The position indexes fragmentMap's key order. runCatching absorbs an
                    // out-of-range position or a tracking failure without stopping the text-size
                    // update below.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        kotlin.runCatching {
                            val tabArray = fragmentMap.keys.toTypedArray()
                            trackPage("课程列表栏-${tabArray[position]}")
                            val isTeacherEnter =
                                mainLiveData?.teacherEnter?.value ?: false
                            // Only the first page, and only when the teacherEnter flag is set,
                            // refreshes "全部" and then clears the flag.
                            if (position == 0 && isTeacherEnter) {
                                rTypeManager.refreshTab("全部")
                                mainLiveData?.teacherEnter?.postValue(false)
                            }
                        }
                        // When the tab strip's current tab has not caught up with the pager yet,
                        // messageVisible is posted as true.
                        if (findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout)?.currentTab != position) {
                            mainLiveData?.messageVisible?.postValue(true)
                        }

                        TextSizeUtils.updateTabTextSize(
                            findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout),
                            position,
                            selectedTextSize,
                            unselectedTextSize
                        )
                    }
                })
                // The page listener only reacts to later selections, so the initial first tab is
                // styled here.
                TextSizeUtils.updateTabTextSize(
                    findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout),
                    0,
                    selectedTextSize,
                    unselectedTextSize
                )
                rTypeManager.getTypeNumber()

                // 添加标签
                findViewById<ImageView>(R.id.tab_menu).apply {
                    // The dialog gets the current tab title and the manager. Its first callback
                    // jumps to the picked position, and its second rebuilds the tab set and
                    // selects fromTab.
                    singleClick {
                        trackPage("课程列表栏-所有类型")
                        TabMenuDialog.show(
                            activity,
                            getCurrentTabViewString(),
                            rTypeManager,
                            { _, position ->
                                this@BottomContainerView.findViewById<SlidingTabLayoutCompat>(R.id.learning_center_tab_layout)
                                    .setCurrentTab(position)
                            }
                        ) { tabs, fromTab ->
                            kotlin.runCatching {
                                mainLiveData?.messageVisible?.postValue(true)
                                // The loading indicator is shown on Main before generateTabs runs.
                                // invokeOnCompletion fires after success, failure or cancellation,
                                // so the indicator is always hidden.
                                this@BottomContainerView.lifecycleScope.launch {
                                    withContext(Dispatchers.Main) { activity.showLoading() }
                                    val tabsFragment = rTypeManager.generateTabs(tabs)
                                    applyFragments(tabsFragment, tabs, fromTab)
                                }.invokeOnCompletion { error ->
                                    this@BottomContainerView.lifecycleScope.launch {
                                        // The completion handler is not a suspending context, so
                                        // hiding goes through a new launch.
                                        withContext(Dispatchers.Main) { activity.hideLoading() }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Used in every call to updateTabTextSize, with the larger size for the selected tab and
         * the smaller for the rest.
         */
        const val selectedTextSize = 16f
        const val unselectedTextSize = 14f
    }

    /**
     * A forced reload happens only when the manager reports that one is needed, and it then
     * selects "全部" (index 0 only if that title is in the tabs list). The counts and the current
     * tab's contents are refreshed on every call.
     */
    override fun refresh() {
        kotlin.runCatching {
            lifecycleScope.launch {
                if (rTypeManager.isNeedUpdateTab()) {
                    rTypeManager.requireTab(true).apply {
                        applyFragments(this, listOf("全部"), "全部")
                    }
                }
                rTypeManager.getTypeNumber()
                // The title is read after any rebuild, so it reflects the tab that applyFragments
                // selected.
                rTypeManager.refreshTab(getCurrentTabViewString())
            }
        }
    }
}
