/*
 * Shows a shop's learning center: a header with the shop logo and name, a week calendar, a paged
 * list of courses for the selected day, and a bottom container. initData reads the current shop
 * status, sets up the views, registers observers and requests shop info, then loads courses after
 * 300 ms; if any of these steps throws, it shows a toast and closes the activity. Results arrive
 * through LiveData on the activity-scoped CoursePresenter, and the observers resize the list, show
 * or hide the calendar and feed RefreshManager. isShrink records whether the calendar is folded;
 * onPause saves it to CharacterManager.lastState and the next instance reads it back.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.google.android.material.appbar.AppBarLayout
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.sdk.xiaoeweb.ValvozaWeb
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainApiProvider
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.app.ui.common.guide.GuideManager
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.setStatusBarPadding
import app.ext2.fragmentColor
import app.ext2.StatusBarUtils
import ui.dp2px
import app.ext2.fragmentDrawable
import app.ext2.viewDrawable
import app.ext2.gone
import app.ext2.isVisible
import app.ext2.loadImage
import app.ext2.observeValue
import app.ext2.postDelay
import app.ext2.setOnClick
import app.ext2.setVisible
import app.ext2.showToast
import app.ext2.fragmentString
import app.ext2.setMargins
import app.ext2.loadImageBlur
import com.valvoza.base.tools.view.setCornerRadius
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.LastState
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.core.ui.tools.AppBarStateChangeListener
import com.valvoza.merchant.core.ui.tools.OldUserGuideController
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.ViewHelper
import com.valvoza.student.ui.learning.center.api.CourseApiHolder
import com.valvoza.student.ui.learning.center.binder.CourseTopBinder
import com.valvoza.student.ui.learning.center.controller.CalendarLessonTextController
import com.valvoza.student.ui.learning.center.controller.CourseListController
import com.valvoza.student.ui.learning.center.presenter.CourseListViewModel
import com.valvoza.student.ui.learning.center.presenter.CoursePresenter
import com.valvoza.student.ui.learning.center.ui.activity.StudentLearningCenterCalendarActivity
import com.valvoza.student.ui.learning.center.utils.PercentCalculator
import com.valvoza.student.ui.learning.center.utils.TopLayoutManager
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import com.valvoza.student.ui.search.api.SearchMainUIApi
import app.webshop.api.WebShopApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.student_fragment_learning_center_container.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 店铺学习中心Fragment
 */
class LearningCenterContainerFragment : BaseFragment() {

    companion object Factory {

        /**
         * Takes no arguments; all data comes from UserShopManager and the activity-scoped view
         * models.
         */
        @JvmStatic
        fun newInstance(): LearningCenterContainerFragment {
            return LearningCenterContainerFragment()
        }
    }

    /**
     * Set to true when the user taps a date other than the current one; while it is true, course
     * results leave calendar_layout visibility and isShrink untouched.
     */
    private var isSelecting: Boolean = false//是否正在切换日期
    /**
     * Filled by the lesson-count callback in refreshLessonCount; read only when tracking the
     * tv_see click.
     */
    private var hasCurrentWeekLessons: Boolean = false //当前日历是否还有当前周课程
    /**
     * Scoped to the activity, so every fragment of that activity shares this presenter and its
     * LiveData.
     */
    private val mPresenter: CoursePresenter by lazy {
        ViewModelProvider(requireActivity()).get(CoursePresenter::class.java)
    }
    private val mainLiveData: MainLiveData by lazy {
        ViewModelProvider(requireActivity()).get(MainLiveData::class.java)
    }

    /**
     * Used here only to hand its minApiOffsetYListener to view_shortcut_add.
     */
    private val shopDetailPresenter: CourseListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CourseListViewModel::class.java)
    }

    /**
     * Last state reported by the app bar listener.
     */
    private var appBarState = AppBarStateChangeListener.State.MAX

    val percentHelper: PercentCalculator = PercentCalculator()

    /**
     * True means the calendar is folded away. It starts from the saved
     * CharacterManager.lastState.state and is written back in onPause.
     */
    private val isShrink: AtomicBoolean by lazy {
        AtomicBoolean(CharacterManager.lastState.state)
    }

    /**
     * True when the latest course list held more than 3 items; the expand toggle uses it to decide
     * whether fl_scroll shows.
     */
    private var isExpanded: AtomicBoolean = AtomicBoolean(false)//日历是否需要展开


    /**
     * Assigned first in initData; initShopInfo, requestInfo and the shop-info observer all read
     * it.
     */
    private lateinit var shop: UserShopManager.ShopStatus

    private lateinit var refreshManager: RefreshManager

    /**
     * Last date seen by the select listener; a callback carrying the same date is ignored.
     */
    private lateinit var currentCalendar: Calendar

    /**
     * Attached to the host activity on first use, which is the first course item click.
     */
    private val contorller: CourseListController by lazy {
        CourseListController().apply { attach(activity) }
    }

    /**
     * Shared by rv_course and refreshManager; only CourseCalendarItemInfo rows are registered.
     */
    var adapter: MultiTypeAdapter = MultiTypeAdapter()

    override fun getLayoutId(): Int {
        return R.layout.student_fragment_learning_center_container
    }


    /**
     * The state view does not start in its loading state.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    /**
     * Retry reloads page one for the date selected in calendar_view.
     */
    override fun onStateViewRetryListener() {
        reloadCourses()
    }

    /**
     * Configures the empty state with the not-merchant layout and two button ids; both click
     * handlers do nothing.
     */
    override fun stateViewEmpty() {
        super.stateViewEmpty(R.layout.empty_not_merchant,
                R.id.btn_cancel,
                R.id.btn_confirm,
                {
                },
                {
                })
    }

    //替换Bottom推荐位的数据
    private val bindWxCallbackOb = Observer<Boolean> {
        // The emitted Boolean is ignored, so every emission refreshes the bottom container.
        lifecycleScope.launch {
            bottom_container?.refresh()
        }
    }

    override fun initData() {
        super.initData()
        // Order matters: shop must be set before initShopInfo and requestInfo read it, and
        // initShopInfo runs initCalendar (which creates refreshManager) before observer() can
        // deliver course results. A throw in any step skips the rest.
        runCatching {
            shop = UserShopManager.currentShopStatus ?: ErrorToaster.throwError("")
            initShopInfo()
            initAppbarLayout()
            initClick()
            observer()
            requestInfo()
            // Courses are requested 300 ms after setup, for whatever date calendar_view has
            // selected at that moment.
            postDelay(300L) {
                reloadCourses()
            }
        }.onFailure {
            showToast(ErrorToaster.toMessage(it))
            activity?.finish()
        }
    }


    private fun initAppbarLayout() {
        // scrollY is used directly as an alpha and compared to 1f, so it acts as a 0-to-1 collapse
        // fraction: at 0 the header is fully shown and the toolbar background is clear; at 1 the
        // toolbar background is opaque.
        appbar_layout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State, scrollY: Float, scrollYPercent: Int) {
                // Any failure while applying alphas is dropped silently, so one bad frame does not
                // crash scrolling.
                runCatching {
                    search_course.alpha = 1f - percentHelper.headerPercent(scrollY)
                    //info折叠后隐藏
                    layout_author.alpha = 1f - percentHelper.headerPercent(scrollY)
                    toolbar_container.alpha = 1f - percentHelper.containerPercent(scrollY)
                    toolbar_holder.alpha = 1f - percentHelper.holderPercent(scrollY)
                    fl_toolbar_bg.alpha = scrollY
                    // percentWith returns the alpha for the toolbar name and logo, and calls back
                    // with isDark to switch the status bar icon style and the back icon tint.
                    val percentReverse40 = percentHelper.percentWith(scrollY) { isDark ->
                        val iconColor: Int = if (isDark) {
                            activity?.let { StatusBarUtils.setLightStatusBar(it) }
                            fragmentColor(R.color.cl_icon)

                        } else {
                            activity?.let { StatusBarUtils.setDarkStatusBar(it) }
                            fragmentColor(R.color.cl_main_white)
                        }
                        iv_back.setColorFilter(iconColor)
                    }
                    toolbar_shop_name.alpha = percentReverse40
                    img_shop_bar.alpha = percentReverse40
                    //bottom container
                    bottom_container?.nsv?.background = fragmentDrawable(if (scrollY == 1f) R.color.cl_icon else R.drawable.student_course_shape_bottom_container)
                    appBarState = state
                }
            }

        })
    }


    /**
     * Has its own runCatching, so a failure here, including in initCalendar, does not reach
     * initData's failure handler.
     */
    private fun initShopInfo() = runCatching {
        //适配状态栏
        setStatusBarPadding(cdl_container)
        iv_back.setCornerRadius(dp2px(10f))
        val shopName = shop.shopInfo.shopName
        val shopIconUrl = shop.shopInfo.shopLogoUrl

        //初始化shop信息
        iv_shop_logo.loadImage(shop.shopInfo.shopLogoUrl, R.mipmap.course_icon_avatar2, isCircle = true)
        img_shop_bar.loadImage(shop.shopInfo.shopLogoUrl, R.mipmap.course_icon_avatar2, isCircle = true)

        // The blurred shop logo serves as the toolbar backdrop, while the two sharp copies above
        // are cropped to circles.
        iv_toolbar_shop.loadImageBlur(shopIconUrl)

        tv_shop_name.text = shopName
        toolbar_shop_name.text = shopName
        view_shortcut_add.apply {
            setShopInfo(shop.shopInfo.shopLogoUrl, shopName)
        }

        //底部悬浮栏的适配
        bottom_container?.apply {
            nsv.background = viewDrawable(R.drawable.student_course_shape_bottom_container)
        }
        //初始化课表
        initCalendar()

        //把自己的minApiOffsetY给推荐位
        view_shortcut_add.setMinApiOffsetYListener(shopDetailPresenter.minApiOffsetYListener)

    }

    private fun initCalendar() {
        // Pull-to-refresh is off; rl_refresh serves only load-more through refreshManager.
        rl_refresh.setEnableRefresh(false)
        calendar_view.setFixMode()
        calendar_view.setSelectSingleMode()
        // Seeded with the initial selection so the first select callback for the same date does
        // not reload.
        currentCalendar = calendar_view.selectedCalendar
        calendar_view.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Only a user click on a new date scrolls to the top and reloads. A non-click
                // change only updates currentCalendar.
                if (currentCalendar != calendar) {
                    if (isClick) {
                        rv_course.smoothScrollToPosition(0)
                        isSelecting = isClick
                        reloadCourses()
                    }
                    if (calendar != null) { currentCalendar = calendar }
                }
            }
        })


        val courseTopViewBinder = CourseTopBinder().apply {
            // Each tap is tracked, then handed to the controller.
            clickItem = { item ->
                AnalyticsTracker.track("", "查看店铺日历直播班课")
                contorller.handleItemClick(item)
            }

        }
        adapter.register(CourseCalendarItemInfo::class.java, courseTopViewBinder)
        rv_course.setLayoutManager(TopLayoutManager(activity))
        rv_course.setAdapter(adapter)

        // Slides v_shadow down as the list scrolls, up to 20dp. Example with 2 px per dp: range
        // 1000 px gives mVerticalOffset 1000 - 264 = 736; scrollOffset 368 gives 40 / 736 * 368 =
        // 20 px; at 736 or more it caps at 40 px.
        rv_course.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val coffe = dp2px(20f)
                // With fewer than 3 items nothing moves, and the dy is not added to scrollOffset
                // either.
                if (adapter.itemCount < 3) {
                    return
                }
                val mVerticalOffset = recyclerView.computeVerticalScrollRange() - dp2px(44f) * 3
                // Accumulates every dy, so it tracks the total scroll distance; scrollToFirstLive
                // overwrites it after a jump.
                scrollOffset += dy.toFloat()

                val percent = coffe.toFloat() / mVerticalOffset.toFloat() * scrollOffset
                val offset = if (percent > coffe) { coffe.toFloat() } else { percent }
                v_shadow.translationY = offset
            }
        })

        // Pages start at 1 with 20 per page; load-more passes the next page number to
        // requestCourses.
        refreshManager = RefreshManager()
        refreshManager.withRefreshLayout(rl_refresh)
        refreshManager.withAdapter(adapter)
        refreshManager.withStartPage(1)
        refreshManager.withPageSize(20)
        refreshManager.withStateView(this)
        refreshManager.setOnLoadMore {
            requestCourses(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // The icon follows calendar_layout visibility, which may have changed while the fragment
        // was stopped.
        updateExpandIcon()
        //需要刷新shopInfo的配置
        requestInfo()
    }

    private fun initClick() {
        iv_back.setOnClick {
            AnalyticsTracker.track("", "")
            activity?.finish()
        }
        // The back button shows only when MainApiProvider reports it is available.
        iv_back.setVisible(MainApiProvider.isAvailable())
        search_course.setOnClick {
            // Taps are ignored while the app bar listener has faded the search button to exactly
            // zero alpha.
            if (search_course.alpha == 0f) {
                return@setOnClick

            }
            SearchMainUIApi.openShopInnerSearch()
            AnalyticsTracker.track("", "")

        }


        tv_join.setOnClick {
            AnalyticsTracker.track("", "")
            // The shop id comes from getShopInfo(). The URL prefers jumpUrl from the latest
            // shop-info result and falls back to the default shop URL when jumpUrl is null or
            // blank.
            ValvozaWeb.updateParams(
                    mapOf("app_show_shop_bottom_bar" to "true")
            )
            val defaultShopInfo = getShopInfo()
            val shopId = defaultShopInfo.first
            val shopUrl = mPresenter.myShopInfoSuccess.value?.data?.jumpUrl.orEmpty().let {
                it.ifBlank {
                    defaultShopInfo.second
                }
            }
            WebShopApi.jumpToWebShop(true, shopId, shopUrl)
        }

        // Widens tv_see's touch target by 10 on each side.
        ClickUtils.expandClickArea(tv_see, 10)
        tv_see.setOnClick {
            XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_CALENDAR)
            AnkoInternals.internalStartActivity(requireActivity(), StudentLearningCenterCalendarActivity::class.java, arrayOf())

            SensorTracker.trackClick(
                    this,
                    "page_id" to "",
                    "page_name" to "page_name",
                    "course_status" to if (hasCurrentWeekLessons) {
                        ""
                    } else {
                        ""
                    }
            )
        }

        tv_expand.setOnClick {
            // isShrink is read before it is flipped. If folded: show the calendar, add a 12dp top
            // margin, and show fl_scroll only when the list had more than 3 items. Otherwise: hide
            // the calendar, clear the margin and hide fl_scroll.
            calendar_layout.setVisible(isShrink.get())
            if (isShrink.get()) {
                ll.setMargins(top = ThemeHelper.dpToPx(12))
            } else {
                ll.setMargins(top = 0)
            }
            if (isShrink.get()) {
                fl_scroll.setVisible(isExpanded.get())
            } else {
                fl_scroll.setVisible(false)
            }
            isShrink.set(!isShrink.get())
            updateExpandIcon()
        }
    }

    private fun updateExpandIcon() {

        // setCompoundDrawables draws a drawable with the bounds it is given, so setBounds below is
        // needed or the icon would not appear.
        tv_expand.setCompoundDrawables(
                null, null, context?.let {
            ContextCompat.getDrawable(it,
                    if (calendar_layout.visibility == View.GONE) {
                        R.drawable.ic_expand
                    } else {
                        R.drawable.ic_expand_open
                    })
        }?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }, null)

    }

    private fun observer() {
        // A true value refreshes the bottom container; false does nothing.
        mainLiveData.aiShown.observeValue(this) {
            if (it) {
                lifecycleScope.launch {
                    bottom_container?.refresh()
                }
            }
        }
        CourseApiHolder.liveData.observe(this, bindWxCallbackOb)
        // This observer and the one below both receive each shop-info result. This one shows the
        // join button and runs the toolbar guide once, then marks the guide finished.
        mPresenter.myShopInfoSuccess.observeValue(this) {
            tv_join.setVisible(true)

            if (GuideManager.canShowCenterGuide()) {
                context?.let {
                    OldUserGuideController(it).startGuide(mutableListOf((R.layout.student_guide_toolbar_shop_desc) to toolbar))
                    GuideManager.setOldCenterGuideFinished(true)
                }
            }
        }

        mPresenter.myShopInfoError.observeValue(this) {
            // A failed shop-info request hides the join button.
            tv_join.setVisible(false)
        }

        mPresenter.myShopInfoSuccess.observeValue(this) {
            it.data?.let { data ->
                if (data.appId.isNotBlank() && shop.cUserId.isNotBlank()) {
                    UserShopManager.updateShopInfo(data.appId, data.shopName, data.shopLogoUrl,
                            data.stats?.level,
                            data.stats?.score,
                            data.badge?.badgeLevel,
                            data.badge?.badgeEnabled)
                }

                // A missing search config hides the search button.
                search_course.setVisible(data.searchConfig?.flag ?: false)


            }
        }
        mPresenter.myShopInfoError.observeValue(this) {
        }
        mPresenter.myCourseCalendarSuccess.observeValue(this) {
            // Resets the list height to wrap content before the row count decides the layout.
            setRecyclerHeight()
            if (!isSelecting) {
                // An empty list keeps the saved fold state. A non-empty list forces the calendar
                // open and clears isShrink.
                if (it.data.list == null || it.data.list.isEmpty()) {
                    if (!isShrink.get()) {
                        calendar_layout.visibility = View.VISIBLE
                        ll.setMargins(top = ThemeHelper.dpToPx(12))
                    } else {
                        calendar_layout.visibility = View.GONE
                        ll.setMargins(top = 0)
                    }
                } else {
                    calendar_layout.visibility = View.VISIBLE
                    ll.setMargins(top = ThemeHelper.dpToPx(12))
                    isShrink.set(false)
                }
                isSelecting = false
            }
            updateExpandIcon()
            // With more than 3 items, rl_refresh is fixed at 156dp and fl_scroll follows calendar
            // visibility; otherwise it wraps its content and fl_scroll hides. iv_state uses 3 or
            // more, so exactly 3 items show iv_state without the compact height.
            isExpanded.set(it.data.list.size > 3)
            resetRecyclerLayout()
            if (it.data.list.size > 3) {
                setRecyclerHeightCompact()

            }
            fl_scroll.setVisible(if (it.data.list.size > 3) {
                calendar_layout.isVisible()
            } else { false })

            iv_state.setVisible(it.data.list.size >= 3)

            // isLoadMore and isLastPage tell refreshManager whether to append or replace and
            // whether to allow more pages.
            refreshManager.setData(it.data.list, it.isLoadMore, it.data.isLastPage)

            if (it.data.list.size > 3) {
                // Scrolling to a live course happens only on lists longer than 3.
                scrollToFirstLive(it.data.list)
            }
        }
        mPresenter.myCourseCalendarError.observeValue(this) {
            // On error the list is compact and the extras are hidden; refreshManager shows the
            // error code and message.
            setRecyclerHeight()
            setRecyclerHeightCompact()
            isExpanded.set(false)
            iv_state.gone()
            fl_scroll.gone()
            refreshManager.showError(it.code, it.content)
        }
        // Applies the empty-state configuration once the observers are registered.
        stateViewEmpty()
    }

    /**
     * The loop never breaks, so the last item with aliveState or state equal to 1 decides the
     * position. Example with 8 items: a match at 5 scrolls to row 4 and sets scrollOffset to 4 ×
     * 44dp; a match at the last index 7 scrolls to row 5 and sets it to 5 × 44dp.
     */
    private fun scrollToFirstLive(data: List<CourseCalendarItemInfo>) {
        for (i in data.indices) {
            val courseInfo = data[i]
            if (courseInfo.aliveState == 1 || courseInfo.state == 1) {
                val layoutManager = rv_course.layoutManager as LinearLayoutManager
                // One row is left above the match, or two when the match is the last item, so the
                // match is not pinned to the top edge.
                val position = if (i != data.size - 1) {
                    //预留一下item
                    if (i > 2) {
                        // Keeps the shadow math consistent with the jump; matches at index 2 or
                        // lower leave scrollOffset as it was.
                        scrollOffset = (dp2px(44f) * (i - 1)).toFloat()
                    }
                    i - 1
                } else {
                    if (i > 2) {
                        scrollOffset = (dp2px(44f) * (i - 2)).toFloat()
                    }
                    i - 2
                }
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun requestInfo() {
        // Resets the presenter, then fetches shop info with shortcut data for shop.appId; errors
        // are dropped by runCatching.
        lifecycleScope.launch {
            runCatching {
                mPresenter.reset()

                mPresenter.getShopInfoWithShortCut(shop.appId)
            }
        }
    }


    //请求课程
    private fun requestCourses(page: Int) {
        // Asks for one page of the range from the selected date to ViewHelper.nextDate of it.
        // isLoadMore = true marks the result for appending.
        val selectedCalendar = calendar_view.selectedCalendar
        val calendar = ViewHelper.formatDate(selectedCalendar)
        val nextDate = ViewHelper.nextDate(calendar)
        mPresenter.getClassList(calendar, nextDate, page, isLoadMore = true)
    }

    private fun setRecyclerHeight(height: Float = 0f) {
        val layoutParams = rv_course.layoutParams
        // 0 means wrap content; any other value is taken as dp. Every call shown uses the default.
        layoutParams.height = if (height == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else dp2px(height)
        rv_course.setLayoutParams(layoutParams)
    }

    private fun setRecyclerHeightCompact() {
        val layoutParams = rl_refresh.layoutParams
        // 156dp is three and a half times the 44dp row height used in the shadow and scroll math.
        layoutParams.height = dp2px(156f)
        rl_refresh.setLayoutParams(layoutParams)
    }


    private fun resetRecyclerLayout() {
        // Replaces rl_refresh's params with new LinearLayout params, which drops the 156dp height
        // set earlier; the parent must accept LinearLayout.LayoutParams.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rl_refresh.layoutParams = layoutParams
    }

    /**
     * The first resume is skipped because initData already schedules a course load.
     */
    private var firstResume: Boolean = true
    private var scrollOffset: Float = 0f
    /**
     * Each resume after the first reloads courses and the shortcut view.
     */
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            reloadCourses()
            view_shortcut_add.reload()
        } else {
            firstResume = false
        }
    }

    /**
     * Requests the first page for the selected date, then refreshes the week lesson count.
     */
    private fun reloadCourses() {
        val selectedCalendar = calendar_view.selectedCalendar
        val calendar = ViewHelper.formatDate(selectedCalendar)
        val nextDate = ViewHelper.nextDate(calendar)
        mPresenter.getClassList(calendar, nextDate)
        refreshLessonCount()
    }

    /**
     * Counts lessons from the first day of the visible week up to ViewHelper.nextDate of its last
     * day. The callback's Boolean fills hasCurrentWeekLessons and picks the text: the week count
     * when true, otherwise 0.
     */
    private fun refreshLessonCount() {
        val weekCalendars = calendar_view.currentWeekCalendars
        if (!weekCalendars.isNullOrEmpty()) {
            val start = ViewHelper.formatDate(weekCalendars.first())
            val end = ViewHelper.formatDate(weekCalendars.last())
            CalendarLessonTextController.requireLessonCount(start, ViewHelper.nextDate(end), lifecycleScope, calendar_view) { totalCount ->

                hasCurrentWeekLessons = totalCount

                // 根据totalCount更新视图显示
                if (totalCount) {
                    // tv_expand is accessed null-safely because the callback can arrive on
                    // lifecycleScope after the view is gone.
                    tv_expand?.let {
                        it.text = String.format(fragmentString(R.string.learning_center_count_course),
                                CalendarLessonTextController.weekCount(calendar_view.currentWeekCalendars))

                    }
                } else {
                    tv_expand?.text = String.format(fragmentString(R.string.learning_center_count_course), 0)
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the fold state together with today's day of year; this fragment reads back only
        // the state flag.
        val dayOfYear = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)
        CharacterManager.lastState = LastState(isShrink.get(), dayOfYear)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is removed here, when the view goes, because it was registered with the
        // fragment, not the view, as its lifecycle owner.
        MessageCenterUIApi.removeListener()
        CourseApiHolder.liveData.removeObserver(bindWxCallbackOb)
    }


}
