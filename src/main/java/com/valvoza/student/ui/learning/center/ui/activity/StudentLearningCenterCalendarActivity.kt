/*
 * Shows a course calendar: a calendar widget at the top, a paged list below of the courses on the
 * selected day, and a course-type filter. Choosing a date, jumping to today, changing the filter,
 * pulling to refresh and returning to the page all go through refreshCourses, and loading more
 * pages goes through loadCourses. Both ask the presenter for the selected day's time range. The
 * presenter's success and error LiveData, observed in observeViewModel, feed RefreshManager or the
 * state view. The CalendarView holds the selected date, while typeIndex and expanded hold the
 * filter and the month/week mode that the handlers read.
 */
package com.valvoza.student.ui.learning.center.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.addStatusBarPadding
import app.ext2.viewColor
import app.ext2.postDelay
import ui.dpToPx
import app.ext2.gone
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.isHidden
import app.ext2.isViewVisible
import app.ext2.observeValue
import app.ext2.onClick
import app.ext2.setMargins
import app.ext2.setVisible
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.MultiStateView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.CourseListCalendarBinder
import com.valvoza.student.ui.learning.center.calendar.CalendarLayoutWrapperView
import com.valvoza.student.ui.learning.center.calendar.CalendarLineDecoration
import com.valvoza.student.ui.learning.center.controller.CalendarLessonTextController
import com.valvoza.student.ui.learning.center.controller.CourseListController
import com.valvoza.student.ui.learning.center.dialog.FilterDialog
import com.valvoza.student.ui.learning.center.dialog.FilterDialogHelper
import com.valvoza.student.ui.learning.center.formatDateString
import com.valvoza.student.ui.learning.center.getWeekDayText
import com.valvoza.student.ui.learning.center.presenter.CoursePresenter
import com.valvoza.student.ui.learning.center.rotateArrow
import com.valvoza.student.ui.learning.center.toEndTimeString
import dagger.hilt.android.AndroidEntryPoint
import github.library.utils.Error
import java.util.concurrent.atomic.AtomicBoolean
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource

/**
 * 课程日历页面
 */
@AndroidEntryPoint
class StudentLearningCenterCalendarActivity : BaseActivity(), SwipeBackable {
    /**
     * Assigned in initView and used by the presenter observers, so it must exist before the first
     * result arrives.
     */
    private lateinit var refreshManager: RefreshManager

    /**
     * True while the calendar shows a whole month and false in week view. onExpandChanged keeps it
     * current from the view-change listener, and the filter click and onMonthChanged read it. It
     * starts as true.
     */
    private val expanded = AtomicBoolean(true)

    /**
     * Created and attached to this activity on first use, which happens in the list item click
     * handler.
     */
    val controller: CourseListController by lazy {
        CourseListController().apply {
            attach(this@StudentLearningCenterCalendarActivity)
        }
    }

    /**
     * Shared by the RecyclerView and RefreshManager. Only CourseCalendarItemInfo rows are
     * registered, and each click is tracked before the item is passed to the controller.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(CourseCalendarItemInfo::class.java, CourseListCalendarBinder {
                AnalyticsTracker.trackClick("c_shop#shop_calenda_page", "查看店铺日历直播班课")
                controller.handleItemClick(it)
            })
        }
    }

    /**
     * Its myCourseCalendarSuccess and myCourseCalendarError streams are observed in
     * observeViewModel.
     */
    private val presenter: CoursePresenter by lazy {
        obtainViewModel(CoursePresenter::class.java)
    }

    /**
     * Course type sent with every list request: 0 by default, 1 after choosing "直播" and 2 after
     * choosing "班课", as set in the filter dialog callback.
     */
    var typeIndex = 0
    /**
     * Option labels shown by FilterDialog. Only the labels "班课" and "直播" map to a non-zero
     * typeIndex; any other label maps to 0.
     */
    val typeFilter: ArrayList<String> by lazy { resources.getStringArray(R.array.learning_center_calendar_course).toCollection(ArrayList()) }

    /**
     * Looked up again on every access rather than cached.
     */
    private val calendarView: CalendarView
        get() = findViewById(R.id.calendar_view)

    private val calendarLayoutWrapperView: CalendarLayoutWrapperView
        get() = findViewById(R.id.calendar_layout)

    override fun getLayoutResId() = R.layout.activity_student_learning_center_calendar

    /**
     * Pads the top bar for the immersive status bar, records the page view, then wires the click
     * listeners and the presenter observers.
     */
    override fun initData() {
        immersiveStatusBar()
        addStatusBarPadding(findViewById<LinearLayout>(R.id.ll_top))
        AnalyticsTracker.trackPageView("c_shop#shop_calenda_page")
        initListener()// 加载监听器
        observeViewModel()// 加载 ViewModel 订阅
    }

    /**
     * Every exit path, including the title bar back button, is tracked under the same "返回上一级"
     * label after the activity finishes.
     */
    override fun finish() {
        super.finish()
        AnalyticsTracker.trackClick("calenda#calendar_page", "返回上一级")
    }

    /**
     * 重写 stateView 方法，将其调整适合日历页面
     */
    override fun getStateView(): MultiStateView? {
        // The fixes run on every call, and stateViewError calls this again, so each child gets the
        // -150dp top margin and the empty view gets its resizing each time.
        return super.getStateView().also {
            fixChildViewPosition(it) {
                setMargins(top = -dpToPx(150F))
            }
        }
    }

    /**
     * 调整状态视图中各子视图的位置，并修改空视图的图标尺寸和文字样式
     */
    private fun fixChildViewPosition(stateView: MultiStateView?, block: View.() -> Unit) {
        // runCatching swallows any failure, such as a missing child or icon view, so the state
        // view still shows, only without these tweaks. View 2 is handled as the empty view with
        // iv_state and tv_state, and view 1 is the error view (see stateViewError). The block is
        // applied to views 3, 2 and 1.
        runCatching {
            stateView?.getView(3)?.let { it.block() }
            stateView?.getView(2)?.let { emptyView ->
                val imageView = emptyView.findViewById<ImageView>(R.id.iv_state)
                val layoutParams = imageView.layoutParams
                // Empty-state icon becomes 88dp square, and its text becomes 12sp in the
                // state_view_text colour.
                layoutParams.width = imageView.dpToPx(88F)
                layoutParams.height = imageView.dpToPx(88F)
                imageView.layoutParams = layoutParams
                val textView = emptyView.findViewById<TextView>(R.id.tv_state)
                textView.textSize = 12F
                textView.setTextColor(textView.viewColor(R.color.state_view_text))
                emptyView.block()
            }
            stateView?.getView(1)?.let { it.block() }
        }
    }

    /**
     * 重写 error 部分
     */
    override fun stateViewError(error: Any, content: CharSequence) {
        // Switches to state 1 and shows content if it is non-blank. The retry button is wired and
        // then hidden, so recovery goes through pull-to-refresh. For NetWork, Internal, Server and
        // UnKnow errors, the no-network icon is shown and the text is replaced. For example,
        // Error.Server with content "x" ends up showing "暂无网络，下拉刷新". Any other error hides the
        // icon and keeps content.
        getStateView()?.apply {
            // 1: 错误状态
            viewState = 1
            val textView = getView(1)?.findViewById<View>(R.id.tv_state) as? TextView
            val button: View? = getView(1)?.findViewById(R.id.btn_retry)
            val icon: View? = getView(1)?.findViewById(R.id.iv_error)
            if (content.isNotBlank() && textView != null) {
                textView.text = content
            }
            button?.setOnClickListener { onStateViewRetryListener() }
            button?.gone()
            if (error == Error.NetWork || error == Error.Internal || error == Error.Server || error == Error.UnKnow) {
                icon?.visibility = View.VISIBLE
                (icon as? ImageView)?.imageResource = R.mipmap.ic_no_network
                textView?.text = "暂无网络，下拉刷新"
            } else {
                icon?.visibility = View.GONE
            }
        }
    }

    /**
     * 重写 empty 部分
     */
    override fun stateViewEmpty() {
        // Uses the calendar-specific empty layout. The two -1 values and the empty lambdas are
        // passed through to the base implementation as they stand.
        stateViewEmpty(R.layout.view_calendar_empty, -1, -1, {}, {})
    }

    /**
     * 仅切换为内容状态
     */
    override fun stateViewShowMessage(content: String) {
        // The message is discarded, so any call just shows the content state.
        stateViewContent()
    }


    /**
     * 初始化组件
     */
    override fun initView() {
        // 刷新组件
        refreshManager = RefreshManager().apply {
            // Pages start at 1 with 20 items each. Pull-to-refresh calls refreshCourses, which
            // leaves the page to the presenter's default, and load-more calls loadCourses with the
            // page index supplied by RefreshManager.
            withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))
            withAdapter(this@StudentLearningCenterCalendarActivity.adapter)
            withStartPage(1)
            withPageSize(20)
            withStateView(this@StudentLearningCenterCalendarActivity)
            withOnRefresh { refreshCourses() }
            withLoadMoreListener { loadCourses(it) }
        }
        // 设置 日历监听
        calendarView.apply {
            // Fixed mode with single selection. The month, week and view-mode listeners pass this
            // activity to the private handlers below.
            setFixMode()
            setSelectSingleMode()
            setOnMonthChangeListener { year: Int, month: Int -> onMonthChanged(this@StudentLearningCenterCalendarActivity, year, month) }
            setOnWeekChangeListener { list -> onWeekChanged(this@StudentLearningCenterCalendarActivity, list) }
            setOnViewChangeListener { isMonthView: Boolean -> onExpandChanged(this@StudentLearningCenterCalendarActivity, isMonthView) }
            setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {}
                // Only selections with isClick true update the header and reload. The today button
                // therefore updates the header and reloads on its own after scrolling.
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    if (isClick) {
                        updateSelectedDate(calendar)
                        refreshCourses()
                        AnalyticsTracker.trackClick("calenda#calendar_page", "日期选择")
                    }
                }
            })
        }
        // 展开收起监听器
        findViewById<ImageView>(R.id.iv_shrink).onClick {
            // Toggles the wrapper between month and week. The resulting mode change reaches
            // onExpandChanged through the view-change listener.
            if (calendarLayoutWrapperView.isExpand()) {
                calendarLayoutWrapperView.shrink()
            } else {
                calendarLayoutWrapperView.expand()
            }
        }
        // 课程列表适配
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@StudentLearningCenterCalendarActivity.adapter
            layoutManager = LinearLayoutManager(this@StudentLearningCenterCalendarActivity)
            addItemDecoration(CalendarLineDecoration())
        }
        // The header starts from the calendar's initial selection, and the first list load is
        // posted 300ms later.
        updateSelectedDate(calendarView.selectedCalendar)// 初始化日期
        postDelay(300L) { refreshCourses() }// 刷新数据
    }

    /**
     * 获取课程列表
     */
    private fun loadCourses(pageIndex: Int) {
        // The query covers the selected day, from its formatted date to the end time derived by
        // toEndTimeString. isLoadMore = true makes the success observer append rather than
        // replace.
        val calendar = calendarView.selectedCalendar
        val startTime = formatDateString(calendar)
        val startEndTime = toEndTimeString(startTime)
        presenter.getClassList(startTime, startEndTime, pageIndex, type = typeIndex, isLoadMore = true)
        // The month's lesson counts are requested again on each page load as well as on refresh.
        updateLessonText()// 更新课程文案
    }

    /**
     * 刷新界面
     */
    fun refreshCourses() {
        val calendar = calendarView.selectedCalendar
        val startTime = formatDateString(calendar)
        val startEndTime = toEndTimeString(startTime)
        // No page index or isLoadMore is passed, so the presenter's defaults apply and the result
        // replaces the list.
        presenter.getClassList(startTime, startEndTime, type = typeIndex)
        updateLessonText()// 更新课程文案
    }

    /**
     * initListener
     */
    private fun initListener() {
        // TitleBar
        findViewById<TitleBar>(R.id.title_bar).setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                finish()
            }
        })
        // 跳转到上个月
        findViewById<ImageView>(R.id.iv_pre_month).apply {
            // Enlarges the arrow's touch area by 20dp; the next-month arrow does the same.
            ClickUtils.expandClickArea(this, this@StudentLearningCenterCalendarActivity.dpToPx(20F))
            onClick { calendarView.scrollToPre(true) }
        }
        // 跳转到下个月
        findViewById<ImageView>(R.id.iv_next_month).apply {
            ClickUtils.expandClickArea(this, this@StudentLearningCenterCalendarActivity.dpToPx(20F))
            onClick { calendarView.scrollToNext(true) }
        }
        // 回到今日
        findViewById<ShapeTextView>(R.id.stv_today).onClick {
            // Scrolls to the current date, then updates the header and reloads explicitly, because
            // the select listener only reacts to clicks.
            calendarView.scrollToCalendar(calendarView.curYear, calendarView.curMonth, calendarView.curDay)
            updateSelectedDate(calendarView.selectedCalendar)
            refreshCourses()
        }
        // 课程类型筛选
        findViewById<ShapeRelativeLayout>(R.id.srl_filter_type).onClick {
            // Collapses the month view to a week before opening the dialog. The dialog is posted
            // 300ms later while expanded is true, or at once otherwise.
            if (calendarLayoutWrapperView.isExpand()) {
                calendarLayoutWrapperView.shrink()
            }
            val duration = if (expanded.get()) 300L else 0L
            postDelay(duration) {
                FilterDialogHelper.show(findViewById<ShapeRelativeLayout>(R.id.srl_filter_type),
                        { rotateArrow(findViewById<ImageView>(R.id.iv_type_arrows_open)) },
                        { rotateArrow(findViewById<ImageView>(R.id.iv_type_arrows_open)) },
                        FilterDialog(this@StudentLearningCenterCalendarActivity,
                                findViewById<TextView>(R.id.tv_filter_type).text.toString(),
                                typeFilter) { result: String ->
                            findViewById<TextView>(R.id.tv_filter_type).text = result
                            // Maps the chosen label to the request type, for example "直播" → 1. The
                            // list is reloaded right after with the new value.
                            typeIndex = when (result) {
                                "班课" -> 2
                                "直播" -> 1
                                else -> 0
                            }
                            refreshCourses()
                            // Any label other than the two named ones is tracked as "类型筛选-全部".
                            val track = when (result) {
                                "班课" -> "类型筛选-班课"
                                "直播" -> "类型筛选-直播"
                                else -> "类型筛选-全部"
                            }
                            AnalyticsTracker.trackClick("calenda#calendar_page", track)
                        })
            }
        }
    }

    /**
     * Updates the year-month title and lesson counts on every page swipe, but updates the today
     * button only in month view. For example, if the selected day is in month 3 and the user
     * swipes to month 4, the predicate is false and the button fades in.
     */
    private fun onMonthChanged(activity: StudentLearningCenterCalendarActivity, year: Int, month: Int) {
        activity.findViewById<TextView>(R.id.tv_year_month).text = "${year}年${month}月"
        activity.updateLessonText()
        if (activity.expanded.get()) {
            activity.updateTodayButton { year == activity.calendarView.selectedCalendar.year && month == activity.calendarView.selectedCalendar.month }
        }
    }

    /**
     * Compares the WEEK_OF_YEAR of the selected date with that of the fifth day of the shown week,
     * using java.util.Calendar with the default locale's week rules. Months are reduced by 1
     * because java.util.Calendar counts them from 0 while the library counts from 1. The list
     * needs at least five entries.
     */
    private fun onWeekChanged(activity: StudentLearningCenterCalendarActivity, list: MutableList<Calendar>) {
        val selectedCalendar = activity.calendarView.selectedCalendar
        val calendar = java.util.Calendar.getInstance()
        calendar.set(selectedCalendar.year, selectedCalendar.month - 1, selectedCalendar.day)
        val weekOfTheYear1 = calendar.get(java.util.Calendar.WEEK_OF_YEAR);
        calendar.set(list[4].year, list[4].month - 1, list[4].day)
        val weekOfTheYear2 = calendar.get(java.util.Calendar.WEEK_OF_YEAR);
        // 当前显示的周是否包含选中的日期
        activity.updateTodayButton { weekOfTheYear1 == weekOfTheYear2 }
    }

    /**
     * Records the mode, shows only the icon that matches it, and sets the time row's top margin to
     * 8dp in month view or 2dp in week view.
     */
    private fun onExpandChanged(activity: StudentLearningCenterCalendarActivity, isMonthView: Boolean) {
        activity.expanded.set(isMonthView)
        activity.findViewById<ImageView>(R.id.iv_shrink).setVisible(isMonthView)
        activity.findViewById<ImageView>(R.id.iv_expand).setVisible(!isMonthView)
        activity.findViewById<RelativeLayout>(R.id.timeLayout).setMargins(0, activity.dpToPx(if (isMonthView)
            8F else 2F))
    }

    @SuppressLint(value = ["SetTextI18n"])
    private fun updateSelectedDate(calendar: Calendar?) {
        // A null calendar leaves everything unchanged. The title, date and weekday are set, with
        // "周" replaced by "星期". The today button fades out over 150ms if the date is today and is
        // visible, and fades in otherwise if it is hidden.
        calendar?.let {
            findViewById<TextView>(R.id.tv_year_month).text = "${calendar.year}年${calendar.month}月"
            findViewById<TextView>(R.id.tv_date).text = "${calendar.month}月${calendar.day}日"
            findViewById<TextView>(R.id.tv_week).text = getWeekDayText(calendar).replace("周", "星期")
            //【点击】显示结果，如果选中日期为“今日”，隐藏“回到今日”按钮
            if (calendar.isCurrentDay) {
                if (findViewById<ShapeTextView>(R.id.stv_today).isViewVisible()) {
                    QMUIViewHelper.fadeOut(findViewById<ShapeTextView>(R.id.stv_today), 150, null, true)
                }
            } else {
                if (findViewById<ShapeTextView>(R.id.stv_today).isHidden()) {
                    QMUIViewHelper.fadeIn(findViewById<ShapeTextView>(R.id.stv_today), 150, null, true)
                }
            }
        }
    }

    private fun observeViewModel() {
        // On success, the list is handed to RefreshManager with the load-more and last-page flags.
        // The APM event is recorded after both success and error.
        presenter.myCourseCalendarSuccess.observeValue(this) { courses ->
            stateViewContent()
            refreshManager.setData(courses.data.list, courses.isLoadMore, courses.data.isLastPage);
            XEApm.record(ApmEvent.ANDROID_ENTER_SHOP_CALENDAR)
        }
        presenter.myCourseCalendarError.observeValue(this) { error ->
            stateViewContent()
            // The error code is read from the wrapped throwable first, then from the error object
            // itself.
            val exception = error.throwable as? ValvozaException ?: error as? ValvozaException
            // Error code 1 is shown as the empty state rather than an error. A failure that is not
            // a ValvozaException gives -1 and takes the error path.
            if ((exception?.code ?: -1) == 1) {
                stateViewEmpty()
                // RefreshManager is not called on this path, so its refresh and load-more
                // indicators are stopped directly here.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
            } else {
                refreshManager.showError(error.code, error.content)
            }
            XEApm.record(ApmEvent.ANDROID_ENTER_SHOP_CALENDAR)
        }
    }

    private fun updateLessonText() {
        // Does nothing while the month list is null or empty. Days from adjacent months are
        // dropped, so the range runs from the first day to the end of the last day of the shown
        // month. The counts are fetched within lifecycleScope and drawn into calendarView.
        val monthCalendars = calendarView.currentMonthCalendars ?: return
        if (monthCalendars.isNotEmpty()) {
            val filter: List<Calendar> = monthCalendars.filter { it.isCurrentMonth }
            val startCycle = formatDateString(filter.first())
            val endCycle = formatDateString(filter.last())
            val startCycleEnd = toEndTimeString(endCycle)
            CalendarLessonTextController.requireLessonCount(startCycle, startCycleEnd, lifecycleScope, calendarView)
        }
    }

    /**
     * 滑动月份或周时，更新今日按钮
     *
     * @param isSelectedInView 当前显示的范围中是否包含选中的日期
     */
    private fun updateTodayButton(isSelectedInView: () -> Boolean) {
        // When the selected date is in view, the button is hidden for today and shown for any
        // other date. When the selected date is out of view, the button is always shown, so the
        // user can jump back.
        if (isSelectedInView()) {
            //【点击】显示结果，如果选中日期为“今日”，隐藏“回到今日”按钮
            if (calendarView.selectedCalendar.isCurrentDay) {
                if (findViewById<ShapeTextView>(R.id.stv_today).isViewVisible()) {
                    QMUIViewHelper.fadeOut(findViewById<ShapeTextView>(R.id.stv_today), 150, null, true)
                }
            } else {
                if (findViewById<ShapeTextView>(R.id.stv_today).isHidden()) {
                    QMUIViewHelper.fadeIn(findViewById<ShapeTextView>(R.id.stv_today), 150, null, true)
                }
            }
        } else {
            if (findViewById<ShapeTextView>(R.id.stv_today).isHidden()) {
                QMUIViewHelper.fadeIn(findViewById<ShapeTextView>(R.id.stv_today), 150, null, true)
            }
        }
    }

    /**
     * Reloads the selected day whenever the activity comes back from being stopped.
     */
    override fun onRestart() {
        super.onRestart()
        refreshCourses()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears CalendarLessonTextController, which is called through its type name rather than
        // through an instance owned by this page.
        CalendarLessonTextController.clear()
    }

}
