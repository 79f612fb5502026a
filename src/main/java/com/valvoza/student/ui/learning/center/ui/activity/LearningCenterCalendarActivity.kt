/*
 * Shows a course calendar: a foldable calendar at the top and, below it, a paged list of lessons
 * for the selected day, with a course-type filter. Picking a date, tapping today, changing the
 * filter or paging makes refreshData or loadMore turn the selected day into a one-day time range
 * and ask CoursePresenter for lessons of the chosen defaultType. The presenter's success and error
 * streams, observed in initData, feed the PagingController or switch the MultiStateView between
 * content, empty and error layouts. refreshLessonCount asks CalendarLessonTextController for
 * per-day lesson counts across the visible month, and that controller's cache is cleared in
 * onDestroy. isExpand mirrors the calendar's fold state, and defaultType and typeDefault hold the
 * active filter between the dialog and the requests.
 */
package com.valvoza.student.ui.learning.center.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import ui.dp2px
import ui.dpToPx
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.MultiStateView
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.CourseListCalendarBinder
import com.valvoza.student.ui.learning.center.calendar.CalendarLineDecoration
import com.valvoza.student.ui.learning.center.controller.CalendarLessonTextController
import com.valvoza.student.ui.learning.center.controller.LiveClassController
import com.valvoza.student.ui.learning.center.dialog.FilterDialog
import com.valvoza.student.ui.learning.center.presenter.CoursePresenter
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.blankj.utilcode.util.ClickUtils
import app.ext2.isGone
import androidx.core.view.isVisible
import app.core.base.tools.ext.observeLive
import app.ext2.onClick
import app.core.base.tools.ext.paddingTopStatusBar
import app.ext2.postDelay
import app.ext2.setMargin
import app.core.base.tools.ext.setTransparent
import app.ext2.show
import app.ext2.viewColor
import app.learning.binding.CalendarUtils
import app.raldanix.popup.PopupShower
import app.popup.filter.FilterProvider
import app.analytics.trackViewPage
import github.library.utils.Error
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.learning_center_calendar_activity.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource
import ui.refresh.PagingController

/**
 * 学习中心-日历排课页
 *
 */
class LearningCenterCalendarActivity : BaseActivity(), FilterProvider {
    // 当前展开状态
    private var isExpand = AtomicBoolean(true)
    /**
     * Type code sent with every course request: 0 for the default label, 1 and 2 for the two
     * specific labels mapped in the filter dialog callback.
     */
    private var defaultType = 0
    /**
     * Label of the currently chosen filter, shown as the selected item whenever the filter dialog
     * opens.
     */
    private var typeDefault = "全部类型"
    private val controller by lazy { LiveClassController(this) }
    /**
     * Filter options come from a string array resource; the lazy delegate defers the resource read
     * until the filter dialog first needs them.
     */
    private val typeFilter: ArrayList<String> by lazy {
        resources.getStringArray(R.array.learning_center_calendar_course)
            .toMutableList() as ArrayList<String>
    }

    /**
     * Same presenter instance serves refresh, load-more and the LiveData observed in initData.
     */
    private val mPresenter by lazy { getPresenter(CoursePresenter::class.java) }

    /**
     * 刷新管理器
     */
    private lateinit var refreshManager: PagingController

    //列表适配器
    private val mAdapter: MultiTypeAdapter by lazy {
        // Each CourseCalendarItemInfo row is drawn by CourseListCalendarBinder, and a tap on a row
        // is passed to LiveClassController.
        MultiTypeAdapter().apply {
            register(CourseCalendarItemInfo::class.java, CourseListCalendarBinder {
                controller.calendarLessonClick(it)
            })
        }
    }

    /**
     * 设置监听
     */
    private fun initListener() {
        //标题栏
        tb_bar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() { finish() }
        })
        // 上个月
        iv_pre.apply {
            // Enlarges the tappable area of the small arrow icon by 20dp so it is easier to hit.
            ClickUtils.expandClickArea(this, this@LearningCenterCalendarActivity.dpToPx(20f))
            onClick { calendar_view.scrollToPre(true) }
        }
        // 下个月
        iv_next.apply {
            ClickUtils.expandClickArea(this, this@LearningCenterCalendarActivity.dpToPx(20f))
            onClick { calendar_view.scrollToNext(true) }
        }
        // 今天
        stv_today.apply {
            // The select listener below reacts only to user clicks (isClick true), so this path
            // updates the header and reloads the list itself after scrolling to the current date.
            onClick {
                calendar_view.apply {
                    val year = curYear
                    val month = curMonth
                    scrollToCalendar(year, month, curDay, true)
                    updateTime(calendar_view.selectedCalendar)
                    refreshData()
                }
            }
        }
        // 类型过滤
        srl_filter_type.apply {
            onClick {
                // The calendar is collapsed before the popup opens so the bottom sheet does not
                // sit over an expanded month grid.
                if (calendar_layout.isExpand) {
                    calendar_layout.shrink()
                }
                // isExpand is still the pre-shrink value here, so a calendar that was expanded
                // waits 300 ms for the collapse before the dialog appears, while a collapsed one
                // opens at once.
                postDelay(if (isExpand.get()) 300L else 0L) {
                    FilterDialog(this@LearningCenterCalendarActivity, typeFilter) { data, dialog ->
                        tv_type.text = data
                        typeDefault = data
                        // Any label other than the two listed, including the default one, falls
                        // back to 0.
                        defaultType = when (data) {
                            "直播" -> 1
                            "班课" -> 2
                            else -> 0
                        }
                        // The new selection is stored before dismissing, and then page 1 is
                        // reloaded with the new type.
                        dialog.selectedItem = typeDefault
                        dialog.dismiss()
                        refreshData()
                    }.also {
                        it.selectedItem = typeDefault
                        // Both the show and the dismiss callbacks rotate the arrow 180 degrees, so
                        // one open/close cycle returns it to its starting angle.
                        PopupShower.showBottomPopup(
                            this, {
                                CalendarUtils.rotateView180(iv_type_arrows_open)
                            }, { CalendarUtils.rotateView180(iv_type_arrows_open) }, it
                        )
                    }
                }
            }
        }
    }

    /**
     * 加载更多方法
     * @param page Int
     */
    private fun loadMore(page: Int) {
        // Uses the same one-day range as refreshData, but passes the page number from
        // PagingController and flags the request as load-more so results are appended.
        calendar_view.apply {
            val calendar = selectedCalendar
            val start = CalendarUtils.toDayStartString(calendar)
            // The end bound is derived from the start string, so the range covers just the
            // selected day.
            val end = CalendarUtils.toNextDayEnd(start)
            mPresenter.getCourseCalendar(start, end, page, type = defaultType, isLoadMore = true)
            // 数字刷新
            refreshLessonCount()
        }
    }

    /**
     * 刷新方法
     */
    private fun refreshData() {
        calendar_view.apply {
            val calendar = selectedCalendar
            val start = CalendarUtils.toDayStartString(calendar)
            val end = CalendarUtils.toNextDayEnd(start)
            mPresenter.getCourseCalendar(start, end, type = defaultType)
            // 数字刷新
            refreshLessonCount()
        }
    }

    /**
     * Day counts are requested for the whole visible month, not only the selected day, so the
     * calendar can mark every date.
     */
    private fun refreshLessonCount() {
        calendar_view.apply {
            val calendars = this.currentMonthCalendars
            // currentMonthCalendars can include leading and trailing days of the neighbouring
            // months, so only current-month days are kept. For March, first() is 1 March and
            // last() is 31 March, and end is derived from the start of 31 March.
            if (!calendars.isNullOrEmpty()) {
                val list =
                    calendars.filter { it.isCurrentMonth }
                // 本月指示器
                val start = CalendarUtils.toDayStartString(list.first())
                val end = CalendarUtils.toNextDayEnd(CalendarUtils.toDayStartString(list.last()))
                // 获取课程数量
                CalendarLessonTextController.requireLessonCount(start, end, lifecycleScope, this)
            }
        }
    }

    /**
     * 更新顶部时间方法
     * @param calendar Calendar?
     */
    @SuppressLint("SetTextI18n")
    private fun updateTime(calendar: Calendar?) {
        // A null calendar leaves the header unchanged.
        calendar?.apply {
            tv_date.text = year.toString() + "年" + month.toString() + "月"
            tv_time.text = month.toString() + "月" + day.toString() + "日"
            tv_week.text = CalendarUtils.getWeekName(this)
            // The today button fades out when the selected day is today and fades in otherwise.
            // The visibility checks stop a fade from restarting when the button is already in the
            // target state.
            if (isCurrentDay()) {
                stv_today.apply {
                    if (isVisible()) {
                        //显示的时候隐藏
                        QMUIViewHelper.fadeOut(
                            this,
                            150,
                            null,
                            true
                        )
                    }
                }
            } else {
                stv_today.apply {
                    if (isGone()) {
                        //隐藏的时候显示
                        QMUIViewHelper.fadeIn(
                            this,
                            150,
                            null,
                            true
                        )
                    }
                }
            }
        }

    }

    /**
     * 初始化View
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Paging starts at page 1 with 10 items per page. Pull-to-refresh goes through
        // refreshData, and load-more passes the next page number to loadMore.
        refreshManager = PagingController().apply {
            withRefreshLayout(srl_layout)
            withAdapter(mAdapter)
            withStartPage(1)
            withPageSize(10)
            withStateView(this@LearningCenterCalendarActivity)
            withRefreshListener {
                //刷新方法
                refreshData()
            }
            withLoadMoreListener {
                //加载更多
                loadMore(it)
            }
        }
        //日历
        calendar_view.apply {
            setFixMode()
            setSelectSingleMode()
            setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
                // A month swipe updates only the header and the month's lesson counts. The lesson
                // list keeps showing the selected day.
                override fun onMonthChange(year: Int, month: Int) {
                    tv_date.text = "$year" + "年" + "$month" + "月"
                    refreshLessonCount()
                }
            })
            //日历折叠监听
            setOnViewChangeListener(object : CalendarView.OnViewChangeListener {
                override fun onViewChange(isMonthView: Boolean) {
                    // Records whether the month view is showing, and the filter click uses this
                    // value to pick its delay.
                    isExpand.set(isMonthView)
                    //切换图标
                    iv_shrink.setImageResource(
                        if (isMonthView) R.mipmap.learning_center_ic_arrow_up else
                            R.mipmap.learning_center_ic_arrow_down
                    )
                }
            })
            //选中监听
            setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {}
                // Only user taps reload the list. Programmatic selections are left to the callers
                // that made them.
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    if (isClick) {
                        updateTime(calendar)
                        //切换其他日期的时候刷新课程列表
                        refreshData()
                    }
                }
            })
        }
        //折叠展开触发点
        iv_shrink.apply {
            onClick {
                if (calendar_layout.isExpand) {
                    calendar_layout.shrink()
                } else {
                    calendar_layout.expand()
                }
            }
        }
        //recyclerView
        rv.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@LearningCenterCalendarActivity)
            addItemDecoration(CalendarLineDecoration())
        }
        // The header is filled from the initial selection at once, while the first list load is
        // posted 300 ms later instead of running inline.
        updateTime(calendar_view.selectedCalendar)
        postDelay(300L) {
            refreshData()
        }
    }

    /**
     * 修复初始化视图赋值
     * @param view MultiStateView?
     * @param update View.() -> Unit
     */
    private fun fixChildViewPosition(
        view: MultiStateView?,
        update: View.() -> Unit
    ) {
        // runCatching swallows any failure, such as a missing child id, so the state layout keeps
        // its default look instead of crashing. The update block is applied to the state views at
        // indices 3, 2 and 1, and index 2 also gets a resized image and smaller grey text.
        runCatching {
            view?.getView(3)?.let {
                //调整布局整体位置
                update(it)
            }

            view?.getView(2)?.let {
                //调整图片大小
                it.findViewById<ImageView>(R.id.iv_empty).apply {
                    this.layoutParams = this.layoutParams.apply {
                        this.width = dp2px(205f)
                        this.height = dp2px(195f)
                    }
                }
                //调整内容
                it.findViewById<TextView>(R.id.tv).apply {
                    textSize = 12f
                    setTextColor(viewColor(R.color.appc_gray_99))
                }
                update(it)
            }

            view?.getView(1)?.let {
                update(it)
            }
        }
    }

    /**
     * 获取stateView
     * @return MultiStateView?
     */
    override fun getStateView(): MultiStateView? {
        // The fix-up runs on every call, so each caller gets state layouts moved up by 150dp.
        val stateView = super.getStateView()
        //上移状态布局
        fixChildViewPosition(stateView) {
            setMargin(top = -dp2px(150f))
        }
        return stateView
    }

    override fun getLayoutId(): Int {
        return R.layout.learning_center_calendar_activity
    }

    /**
     * 退出页面销毁缓存
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops the lesson counts cached in CalendarLessonTextController when the page is
        // destroyed.
        CalendarLessonTextController.clear()
    }

    /**
     * 空状态处理：根据账号绑定情况加载对应布局
     */
    override fun stateViewEmpty() {
        // The empty state depends on the account: a phone-only account gets a layout offering
        // WeChat binding, a WeChat-only account gets one offering phone binding, and any other
        // account gets the standard empty image and text.
        if (CharacterManager.isOnlyPhoneNum()) {
            // 特殊处理：如果是只有手机号 展示绑定微信
            stateViewEmpty(
                R.layout.learning_center_live_bind_view,
                R.id.bindWx,
                -1,
                {
                    // The bind call runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed, and the app restarts only after binding succeeds.
                    lifecycleScope.launch {
                        if (AccountUIApi.bindWx()) {
                            CharacterManager.restartApp()
                        }
                    }
                },
                {}
            )
            // The custom bind layout at index 3 is brought to the front so it is drawn above the
            // other state layouts.
            getStateView()?.getView(3)?.bringToFront()
        } else if (CharacterManager.isOnlyWeChat()) {
            // 特殊处理：只有微信绑定手机号
            stateViewEmpty(
                R.layout.learning_center_live_bind_view_phone,
                R.id.bindPhone,
                -1,
                {
                    lifecycleScope.launch {
                        if (AccountUIApi.bindPhone()) {
                            CharacterManager.restartApp()
                        }
                    }
                },
                {}
            )
            getStateView()?.getView(3)?.bringToFront()
        } else {
            stateViewEmpty(R.mipmap.appui_empty_view_course, "当日暂无课程安排")
        }
    }

    /**
     * Switches to state 1. A non-blank content replaces the error text, and the retry button is
     * shown and wired to onStateViewRetryListener.
     */
    override fun stateViewError(error: Any, content: CharSequence) {
        getStateView()?.apply {
            setViewState(1)
            //操作栏布局
            val tvError = getView(1)?.findViewById<View>(R.id.tv) as? TextView
            val btnRetry = getView(1)?.findViewById<View>(R.id.retry)
            //网络异常
            val netErrorImg = getView(1)
                ?.findViewById<View>(R.id.ic_net_error)
            //内容不为空
            if (content.isNotBlank()) {
                tvError?.text = content
            }
            btnRetry?.setOnClickListener {
                onStateViewRetryListener()
            }
            btnRetry?.show()
            when (error) {
                // For network, internal, server and unknown errors, the network image is shown and
                // the fixed text overrides any content set above. Every other error hides the
                // image and keeps the content text.
                Error.NetWork, Error.Internal, Error.Server, Error.UnKnow -> {
                    netErrorImg?.visibility = View.VISIBLE
                    (netErrorImg as? ImageView)?.let { it.imageResource = R.mipmap.appui_erro_gray }
                    tvError?.text = "暂无网络，下拉刷新"
                }
                else -> {
                    netErrorImg?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 初始化方法
     */
    override fun initData() {
        //沉浸式状态栏
        setTransparent()
        // 状态栏
        paddingTopStatusBar(ll_top)

        //打点
        trackViewPage(
            "page_id" to "C#app#raldanix#calendar_page",
            "page_name" to "日历排课页",
            "page_path" to "C端#APP#学习中心#日历排课页"
        )
        // 初始化视图
        initView()
        // Listeners are attached after initView because the today and filter handlers call
        // refreshData and read calendar state that initView sets up.
        initListener()
        //成功回调
        mPresenter.getMyCourseCalendarSuccess().observeLive(this) {
            //显示
            stateViewContent()
            // On success the content view is restored, and the list, page and hasMore flag go to
            // PagingController, which decides between replacing and appending.
            refreshManager.setData(it.data.list, it.page, it.data.hasMore)
        }
        //失败回调
        mPresenter.getMyCourseCalendarError().observeLive(this) {
            //显示
            stateViewContent()
            // The error can arrive either wrapped in BaseViewModel.Failure or as a
            // ValvozaException itself. Both forms are unwrapped, and a missing code is treated as
            // -1.
            val valvozaException = (it as? BaseViewModel.Failure)?.exception as? ValvozaException
                ?: (it as? ValvozaException)
            //错误码为 1 时展示空状态
            if ((valvozaException?.code ?: -1) == 1) {
                //显示空状态
                stateViewEmpty()
                // PagingController is not notified on the empty path, so the refresh and load-more
                // indicators are stopped by hand.
                srl_layout?.finishRefresh()
                srl_layout?.finishLoadMore()
            } else {
                // Any other error goes to PagingController with its page, so a failed load-more
                // can be handled differently from a failed refresh.
                refreshManager.showError(it.page, it.error)
            }
        }
    }
}
