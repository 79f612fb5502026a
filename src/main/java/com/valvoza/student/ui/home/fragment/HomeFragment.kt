/*
 * Builds the home study page, which shows a date tip, a recently played panel, a live list and the
 * user's course list, with pull-to-refresh and a title bar that fades in as the page scrolls.
 * initData sets the parts up in a fixed order, and initCourseRecycleView must assign the adapter
 * before anything reads it. refreshContent reloads the parts and is reached from pull-to-refresh,
 * the error retry button and event code 65360. Course taps pass through an AtomicBoolean guard so
 * that only one jump runs at a time. When a jump finishes, the tapped course can be moved up the
 * shared adapter list.
 */
package com.valvoza.student.ui.home.fragment

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.sdk.ui.fonts.setFont
import com.valvoza.app.sdk.ui.fonts.XEFont
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.createBigClassOptions
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.base.tools.coroutine.launchCatchingInScope
import app.ext2.Event
import app.ext2.applyStatusBarPadding
import app.ext2.gone
import app.ext2.setBold
import app.ext2.onClick
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.setVisible
import app.ext2.visible
import app.ext2.setEllipsize
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.impl.stateView
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.shop.sdk.core.base.isNotBigClassType
import com.valvoza.student.ui.audio.api.AudioApi
import com.valvoza.student.ui.audio.api.AudioMinApi
import com.valvoza.student.ui.home.R
import com.valvoza.student.ui.home.binder.MyCourseBinder
import com.valvoza.student.ui.home.binder.ViewMoreBinder
import com.valvoza.student.ui.home.live.LiveListCustomView
import com.valvoza.student.ui.home.mode.CourseItem2
import com.valvoza.student.ui.home.presenter.HomePresenter
import com.valvoza.student.ui.home.widget.FScrollView
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.FendeVikView
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import github.library.utils.Error
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource

/**
 * 主页
 */
class HomeFragment : BaseLazyFragment() {
    /**
     * Start colour of the title bar blend, used at scroll offset 0.
     */
    private val transparentColor = Color.parseColor("#00FFFFFF")
    /**
     * End colour of the title bar blend, reached at a scroll offset of 400 px.
     */
    private val pageBackgroundColor = Color.parseColor("#FFF5F5F5")
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Assigned in initCourseRecycleView. getMyAllCourseList and safeJump read it, so they must not
     * run before that method.
     */
    private lateinit var allCourseAdapter: MultiTypeAdapter
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the presenter lives as long as
     * the fragment's ViewModelStore.
     */
    private val presenterLazy = lazy {
        ViewModelProvider(this).get(HomePresenter::class.java)
    }
    private val presenter by presenterLazy

    private var miniPlayer: AudioMinApi? = null
    var fendeVikView: FendeVikView? = null

    /**
     * Scoped to the activity, so the same instance is shared with the other fragments of that
     * activity.
     */
    private val mainLiveDataLazy = lazy {
        ViewModelProvider(requireActivity()).get(MainLiveData::class.java)
    }
    val mainLiveData by mainLiveDataLazy

    /**
     * 获取日期信息
     */
    private fun getAppTips() {
        lifecycleScope.launchCatchingInScope {
            // The presenter returns a pair. A non-null first value fills the date area, and a
            // non-null second value means the fallback text is shown instead.
            val (appTipsData, customTipsData) = presenter.getAppTipsFlow()
            appTipsData?.let { data ->
                showDateInfo(data.day?.toString() ?: "", data.month ?: "", data.desc ?: "")
            }
            // 请求失败时展示当天日期和默认文案
            customTipsData?.let {
                // For example, a date formatted as "03-07" splits into ["03", "07"], so day is
                // "07" and month is "03". The contains check keeps split[1] from going out of
                // range.
                val time = TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd")
                if (time.contains("-")) {
                    val split = time.split("-")
                    showDateInfo(
                        split[1], split[0], "只要坚持，梦想总是可以实现的。"
                    )
                }
            }
        }
    }

    /**
     * True means a course jump may start. safeJump flips it to false, and the router's onError and
     * onDone callbacks set it back to true.
     */
    private val safeJumpGuard = AtomicBoolean(true)

    /**
     * take returns the whole list when it holds fewer than count items.
     */
    private fun takeCourseList(list: List<CourseItem2>, count: Int): List<CourseItem2> {
        return list.take(count)
    }

    /**
     * Passed to the presenter on the first course request. The first non-null response clears it
     * and sends one more request with false.
     */
    var firstLoad = true

    /**
     * 获取我的所有课程列表
     */
    private fun getMyAllCourseList() {
        lifecycleScope.launchCatchingInScope {
            val (data, _) = presenter.getMyAllCourseListFlow(1, 1, 30, firstLoad)
            // 请求结束显示详情数据
            val container = view?.findViewById<ConstraintLayout>(R.id.mCourseInfoContainer)
                ?: return@launchCatchingInScope
            container.visible()

            if (data == null) {
                return@launchCatchingInScope
            }

            // The flag is cleared before the second call, so that call cannot recurse again. The
            // current response is still rendered below.
            if (firstLoad) {
                firstLoad = false
                getMyAllCourseList()
            }

            val items = mutableListOf<Any>()
            // Every course starts with isLast = true. After the list is built, only the last
            // course shown before the "more" marker is set to false. For example, 8 courses give 6
            // items plus the marker, with items 0 to 4 true and item 5 false.
            val courseList = data.map { CourseItem2().also { c -> c.course = it }.apply { isLast = true } }
            if (courseList.isNotEmpty()) {
                setEmptyState(false)
                items.addAll(takeCourseList(courseList, 6))
                // A boxed true is matched to ViewMoreBinder by the Boolean registration. It is
                // always the final item in the list.
                items.add(true) // 增加一个查看更多视图
                (items.dropLast(1).lastOrNull() as? CourseItem2)?.isLast = false
                // mutableListOf gives an ArrayList, which safeJump later casts the adapter items
                // back to.
                allCourseAdapter.items = items
                allCourseAdapter.notifyDataSetChanged()
            } else {
                setEmptyState(true)
            }
        }
    }

    /**
     * 初始化我的课程数据
     */
    private fun initCourseRecycleView() {
        allCourseAdapter = MultiTypeAdapter().also {
            it.register(CourseItem2::class.java, MyCourseBinder().also { b ->
                b.itemClickListener = { entry, position ->
                    AnalyticsTracker.trackClick("study#new_my_study_page", "我的课程")
                    safeJump(entry, position)
                }
            })

            // javaObjectType registers java.lang.Boolean. The list stores boxed values, so the
            // primitive class would not match them.
            it.register(
                Boolean::class.javaObjectType, ViewMoreBinder().also { b ->
                    b.moreClickListener = {
                        AnalyticsTracker.trackClick("study#new_my_study_page", "查看更多课程")
                        CalendarApi.openCourseList()
                    }
                })
        }

        val courseListView = requireView().findViewById<RecyclerView>(R.id.mCourseListView)
        courseListView.setLinearLayout()
        (courseListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        courseListView.adapter = allCourseAdapter
        requireView().findViewById<TextView>(R.id.tvFindCourse).setBold()
        requireView().findViewById<TextView>(R.id.tvFindCourse).onClick {
            AnalyticsTracker.trackClick("study#new_my_study_page", "发现好课")
            // retryAction comes from the activity-scoped MainLiveData. Nothing happens when it is
            // null.
            mainLiveData.retryAction?.invoke()
        }

        // 获取我的课程数据
        getMyAllCourseList()
    }

    /**
     * 初始化最近播放数据
     */
    private fun initFendeVikData() {
        // A new view is created on each call. The container is cleared before adding, so repeated
        // calls do not stack views.
        fendeVikView = FendeVikApi.createFendeVikView(requireContext())
        fendeVikView?.setShowLoading { requireActivity().showLoading() }
        fendeVikView?.setDismissLoading { requireActivity().dismissLoading() }
        val fLits = requireView().findViewById<FrameLayout>(R.id.mFendeVikContainer)
        fLits.removeAllViews()
        fLits.addView(fendeVikView as View)
        fendeVikView?.refresh()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivSearch).onClick {
            AnalyticsTracker.trackClick("study#new_my_study_page", "搜索")
            // Uses the same "sOrd" key that createArguments writes, here with position 0.
            MessageCenterUIApi.jumpToSearch(Bundle().also { b -> b.putInt("sOrd", 0); })
        }

        requireView().findViewById<ImageView>(R.id.ivCalendar).onClick {
            AnalyticsTracker.trackClick("study#new_my_study_page", "日历")
            openCalendar()
        }

        requireView().findViewById<TextView>(R.id.tvNoCourse).onClick {
            AnalyticsTracker.trackClick("study#new_my_study_page", "找不到课")
            UserCenterUIApi.openPage()
        }

        requireView().findViewById<TextView>(R.id.tvCourseMoreLive).setEllipsize()
        requireView().findViewById<TextView>(R.id.tvCourseMoreLive).onClick {
            AnalyticsTracker.trackClick("study#new_my_study_page", "查看更多课程")
            CalendarApi.openCourseList()
        }

        // 滑动监听
        val nts = requireView().findViewById<FScrollView>(R.id.mNestedScrollView)
        nts.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        }

        // Pull-to-refresh runs refreshContent with close = false, which reloads every section.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            onRefresh(it)
        }
    }

    /**
     * 处理 [FScrollView] 的滚动事件
     */
    private fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Reads the current offset from the view instead of the listener arguments. Progress is
        // scrollY / 400 clamped to [0, 1]. For example, scrollY 200 gives 0.5, so the status image
        // alpha becomes 0.5 and the title colour sits halfway between the two colours.
        val nestedScrollView = requireView().findViewById<FScrollView>(R.id.mNestedScrollView)
        val scrolledY = nestedScrollView.scrollY
        var progress = (scrolledY.toFloat() / 400)
        if (progress >= 1f) {
            progress = 1f
        } else if (progress < 0f) {
            progress = 0f
        }

        requireView().findViewById<ImageView>(R.id.mStatusImage).alpha = 1 - progress

        // Past 400 px the title colour is not updated, so it keeps the last colour it was set to.
        if (scrolledY <= 400) {
            progress = if (progress < 0f) 0f else progress
            val color = argbEvaluator.evaluate(progress, transparentColor, pageBackgroundColor) as Int
            requireView().findViewById<RelativeLayout>(R.id.llTitle).setBackgroundColor(color)
        }
    }

    /**
     * 页面刷新
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The layout argument is unused. refreshContent itself calls finishRefresh.
        refreshContent()
    }

    /**
     * 初始化直播列表数据
     */
    private fun initLiveRecycleView() {
        // The loading and calendar callbacks are set before refresh() so the first load can use
        // them.
        requireView().findViewById<LiveListCustomView>(R.id.mLiveCustom).apply {
            showLoading = {
                requireActivity().showLoading()
            }
            dismissLoading = {
                requireActivity().dismissLoading()
            }

            jumpCalendar = {
                openCalendar()
            }

            refresh()
        }
    }

    /**
     * 打开日历页面
     */
    private fun openCalendar() {
        XEApm.trackEvent(ApmEvent.ANDROID_ENTER_CALENDAR)
        AnalyticsTracker.trackClick("study#my_study_page", "课程日历入口")
        CalendarApi.openCalendar(requireContext())
    }

    /**
     * 刷新页面数据
     */
    private fun refreshContent(close: Boolean = false) {
        // The recently played panel and the course list always reload. The date tip and the live
        // list reload only when close is false.
        fendeVikView?.refresh() // 刷新最近听过的
        if (!close) {
            // 刷新日期
            getAppTips()
            // 刷新直播列表
            view?.findViewById<LiveListCustomView>(R.id.mLiveCustom)?.refresh()
        }

        // 刷新我的课程
        getMyAllCourseList()
        // 刷新结束
        view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
    }

    private fun safeJump(entry: CourseItem2, position: Int) {
        // compareAndSet lets only one tap through. Taps that arrive while the guard is false are
        // ignored.
        if (safeJumpGuard.compareAndSet(true, false)) {
            Log.d("trace5521", "show safeJump")
            requireActivity().showLoading()
            val course = entry.course

            if (course != null) {
                CommonUIApi.router?.jumpToCourse(requireActivity(),
                    CourseOptionsFactory.createMetadata(
                        appId = course.appId,
                        resourceId = course.resourceId,
                        resourceTitle = course.resourceTitle,
                        resourceImage = course.resourceImage,
                        parentId = course.parentId,
                        resourceType = course.resourceType,
                        topParentId = course.topParentId,
                        topParentType = course.topParentType,
                        topParentTitle = course.topParentTitle
                    ),
                    JumpToCourseOptions(
                        bigClassOptions = createBigClassOptions(),
                        isBigClassPage = course.resourceType.isNotBigClassType().not()
                    ),
                    onError = {
                        safeJumpGuard.set(true)
                        requireActivity().dismissLoading()
                    },
                    onDone = {
                        safeJumpGuard.set(true)
                        lifecycleScope.launch {
                            runCatching {
                                // Only for courses with learnStatus 0 and resourceType other than
                                // 10. The course is removed at its clicked position and reinserted
                                // after the last course with learnStatus 1, or at index 0 if there
                                // is none. For example, [A1, B1, C0, D0, more] with D tapped at
                                // position 3 becomes [A1, B1, D0, C0, more].
                                if ((course.learnStatus == 0) && course.resourceType != 10) {
                                    // 最近播放上传到最近学习模块
                                    RecentLearnManager.addRecentLearn(course)

                                    // Relies on the list set in getMyAllCourseList being an
                                    // ArrayList. position is the adapter position captured at
                                    // click time.
                                    val itemList = allCourseAdapter.items as ArrayList<Any>
                                    itemList.removeAt(position)
                                    // 查找最后一个 learnStatus 为 1 的课程，插入到其后
                                    val lastStudyItem = itemList.lastOrNull {
                                        it is CourseItem2 && it.course?.learnStatus == 1
                                    }
                                    val lastStudyIndex =
                                        if (lastStudyItem == null) 0 else itemList.indexOf(lastStudyItem) + 1
                                    entry.isLast = true
                                    itemList.add(lastStudyIndex, entry)
                                    (itemList.dropLast(1).lastOrNull() as? CourseItem2)?.isLast = false
                                    allCourseAdapter.notifyDataSetChanged()
                                }

                                // Dismisses the loading shown at the start of safeJump, including
                                // when the list was not reordered.
                                withContext(Dispatchers.Main) {
                                    requireActivity().dismissLoading()
                                }
                            }
                        }
                    })
            }
        }
    }


    /**
     * 重试
     */
    override fun onStateViewRetryListener() {
        // The error view's retry button reaches this method, and it reloads every section.
        super.onStateViewRetryListener()
        // 页面刷新
        refreshContent()
    }

    /**
     * Shows exactly one of the empty-course panel and the course list.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.llEmptyCourse).setVisible(isEmpty)
        requireView().findViewById<RelativeLayout>(R.id.rlCourse).setVisible(isEmpty.not())
    }

    /**
     * Runs the setup steps in order. initCourseRecycleView assigns allCourseAdapter before it
     * loads courses, and listeners are attached last.
     */
    override fun initData() {
        super.initData()
        // 添加状态栏间距
        requireActivity().applyStatusBarPadding(requireView().findViewById<RelativeLayout>(R.id.llTitle))

        // Attaches the mini audio player to the rlMain layout.
        miniPlayer = AudioApi.createMiniPlayer(
            requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rlMain)
        )
        // 获取日期信息
        getAppTips()
        // 初始化最近播放数据
        initFendeVikData()
        // 初始化直播列表数据
        initLiveRecycleView()
        // 初始化我的课程数据
        initCourseRecycleView()
        // 初始化列表事件监听
        initListener()

        AnalyticsTracker.trackPage("study#new_my_study_page", "首页")
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            // Event code 65360 refreshes with close = true, so the date tip and live list are left
            // as they are.
            65360 -> {
                refreshContent(true)
            }
        }
    }

    /**
     * Opts into the event bus so that onEvent is called.
     */
    override fun isRegisterEventBus(): Boolean = true

    /**
     * Builds a Bundle carrying position under the "sOrd" key.
     */
    fun createArguments(position: Int): Bundle {
        val arguments = Bundle()
        arguments.putInt("sOrd", position)
        return arguments
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_layout_new2

    /**
     * 展示日期数据
     */
    fun showDateInfo(day: String, month: String, desc: String) {
        // Returns early if the view is gone. The month is shown with a "/ " prefix, for example "/
        // 03".
        val tvDay = view?.findViewById<TextView>(R.id.tvDay) ?: return
        tvDay.setFont(XEFont.D_DIN_BOLD)
        requireView().findViewById<TextView>(R.id.mMonthInfoTV).text = "/ $month"
        requireView().findViewById<TextView>(R.id.tvDay).text = day
        requireView().findViewById<TextView>(R.id.mDayDescTV).text = desc
    }

    override fun stateViewError(error: Any, content: CharSequence) {
        stateView?.let { view ->
            // 1 为错误状态
            view.viewState = 1
            // Each lookup reads the child view for state 1 and casts it where needed. Missing
            // views stay null and their steps are skipped.
            val errorHint = view.getView(1)
                ?.findViewById<View>(R.id.mErrorHintContent) as? TextView
            val errorTips = view.getView(1)
                ?.findViewById<View>(R.id.mErrorHintBt)
            val errorImage = view.getView(1)?.findViewById<View>(R.id.mErrorHintImage)

            (errorImage as? ImageView)?.imageResource = R.mipmap.app_bg_default

            // Non-blank content is applied first, but the four error kinds below replace it with
            // fixed text.
            if (content.isNotBlank() && errorHint is TextView) {
                errorHint.text = content
            }

            if (errorTips is View) {
                errorTips.setOnClickListener {
                    onStateViewRetryListener()
                }
            }

            // Network, internal, server and unknown errors show the image and the retry button.
            // Every other value hides both and keeps the content text.
            when (error) {
                Error.NetWork, Error.Internal, Error.Server, Error.UnKnow -> {
                    errorImage?.visibility = View.VISIBLE
                    errorHint?.text = "页面加载失败请重试"
                    if (errorTips is View) {
                        errorTips.visible()
                    }
                }

                else -> {
                    errorImage?.visibility = View.GONE
                    if (errorTips is View) {
                        errorTips.gone()
                    }
                }
            }
        }
    }

    /**
     * Returning false turns off the base class default loading state.
     */
    override fun isStateViewDefaultLoading(): Boolean = false
}
