/*
 * Shows a recycle bin screen with a shop tab and a course tab, each a page in a ViewPager linked
 * to a SlidingTabLayout. initView builds the pager helper and listeners, and initData then adds
 * both sections, registers observers and asks the ShopPresenter to load shops and courses. Four
 * presenter results feed back into the tab titles as a name plus a count capped at "99+".
 */
package com.valvoza.student.ui.shopmain.manager

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.applyStatusBar
import app.ext2.applyStatusBarPadding
import app.ext2.argument
import com.valvoza.base.tools.view.TextSizeUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.student.ui.shopmain.ShopMainR
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter

class RecycleBinActivity : BaseActivity() {

    /**
     * The presenter is scoped to this activity through ViewModelProvider and is created on first
     * access of presenter.
     */
    private val presenterLazy = lazy { ViewModelProvider(this).get(ShopPresenter::class.java) }

    private val presenter: ShopPresenter by presenterLazy

    /**
     * Stays null until initView builds it, and initSection only adds sections through a safe call,
     * so initView must run first.
     */
    private var sectionHelper: SectionPagerHelper? = null

    override fun getLayoutResId(): Int = ShopMainR.LayoutRes2.activity_recycle_bin

    override fun initData() {
        super.initData()
        // Sections are added before observing and loading so that title views 0 and 1 exist when
        // results rename them.
        initSection()
        observeViewModel()
        loadData()
    }

    override fun initView() {

        applyStatusBar()

        val titleBar = findViewById<TitleBar>(ShopMainR.IdRes.tbBar)

        applyStatusBarPadding(titleBar)

        titleBar.setOnTitleBarListener(object :
            TitleBar.OnTitleBarListener {

            override fun onBackClick() {

                AnalyticsTracker.track(
                    "mine#remove_shop_page",
                    "返回"
                )

                finish()
            }
        })

        sectionHelper = SectionPagerHelper(
            supportFragmentManager,
            pagerAdapter = TabPagerAdapter(
                supportFragmentManager,
                findViewById(ShopMainR.IdRes.tabLayout)
            ).also {

                findViewById<ViewPager>(ShopMainR.IdRes.viewPager).adapter = it
                // With only two pages, a limit of 2 keeps both fragments alive while swiping.
                findViewById<ViewPager>(ShopMainR.IdRes.viewPager).offscreenPageLimit = 2
                findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout)
                    .setViewPager(findViewById(ShopMainR.IdRes.viewPager))

                findViewById<ViewPager>(ShopMainR.IdRes.viewPager).addOnPageChangeListener(object :
                    ViewPager.SimpleOnPageChangeListener() {
                    // Position 0 is the shop tab and any other position the course tab; the
                    // selected tab gets 16f text, the rest 14f.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        AnalyticsTracker.track(
                            "mine#recyclebin_page",
                            if (position == 0) "【回收站-店铺】tab" else "【回收站-课程】tab"
                        )
                        TextSizeUtils.updateTabTextSize(
                            findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout),
                            position,
                            16f,
                            14f
                        )
                    }
                })
            }
        )
    }

    /**
     * 初始化 SectionPager
     */
    private fun initSection() {
        sectionHelper?.apply {
            addSection("店铺") { ShopManagerFragment() }
            addSection("课程") { CourseManagerFragment() }
        }
        // Only an explicit true opens the course tab; false or a missing argument stays on the
        // shop tab, and setCurrentItem(1, false) switches without animation.
        val switchCourse = argument<Boolean>("is_switch_course")
        val currentItem = if (switchCourse == true) 1 else 0
        TextSizeUtils.updateTabTextSize(findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout), currentItem, 16f, 14f)
        if (switchCourse == true) {
            findViewById<ViewPager>(
                ShopMainR.IdRes.viewPager
            ).setCurrentItem(1, false)
        }
    }

    private fun loadData() {
        presenter.loadShops()
        presenter.loadCourses()
    }

    private fun observeViewModel() {
        presenter.shopResult.observe(this) { shopResult->
            updateShopTabTitle(shopResult)
        }
        presenter.courseResult.observe(this) { courseResult ->
            updateCourseTabTitle(courseResult)
        }

        presenter.shopCount.observe(this) {
            updateShopTabBadge(it)
        }

        presenter.courseCount.observe(this) {
            updateCourseTabBadge(it)
        }
    }

    private fun updateShopTabTitle(state: BaseViewModel.Success<out List<*>>) {
        val size = state.data.size

        // Index 0 is the shop tab, matching the order of addSection calls.
        val tab = findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout)?.getTitleView(0)

        // For example, 120 items give "店铺 99+" and 5 give "店铺 5".
        tab?.text = if (size > 99) {
            "店铺 99+"
        } else {
            "店铺 $size"
        }
    }

    private fun updateCourseTabTitle(data: CourseListResult.CountInfo) {
        // A null count is shown as 0.
        val total = data.count ?: 0

        val tab = findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout)?.getTitleView(1)

        tab?.text = if (total > 99) {
            "课程 99+"
        } else {
            "课程 $total"
        }
    }

    /**
     * Writes the same shop title as updateShopTabTitle, so whichever of shopResult and shopCount
     * arrives last decides the shown number.
     */
    private fun updateShopTabBadge(count: Int?) {
        val total = count ?: 0
        val tab = findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout)?.getTitleView(0)

        tab?.text = if (total > 99) {
            "店铺 99+"
        } else {
            "店铺 $total"
        }
    }

    /**
     * Shares title view 1 with updateCourseTabTitle; the later of courseResult and courseCount
     * wins, and a null count shows "课程 0".
     */
    private fun updateCourseTabBadge(count: Int?) {
        val total = count ?: 0

        val tab = findViewById<SlidingTabLayout>(ShopMainR.IdRes.tabLayout)?.getTitleView(1)

        tab?.text = if (total > 99) {
            "课程 99+"
        } else {
            "课程 $total"
        }
    }
}
