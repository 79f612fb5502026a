/*
 * Shows a merchant's withdrawal records in a paged, pull-to-refresh list, filtered by a date range
 * and a status picked from two drop-down panels. initData builds the drop-down menu, which in turn
 * sets up the list, the RefreshManager and the presenter observers before the content view is
 * handed to the menu. Every query goes through getNewData to BillPresenter.getWithdrawList using
 * the shared fields startTime, endTime and stateType. Results come back through the presenter's
 * success and exception LiveData into the RefreshManager. Confirming a date range or clicking a
 * status updates those fields and requests data again.
 */
package com.valvoza.merchant.ui.payment.center

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.calender.CalendarWidget
import com.valvoza.base.ui.widget.calender.model.CalendarDay
import com.valvoza.base.ui.widget.calender.model.CalendarSelectDay
import com.valvoza.merchant.ui.payment.center.binder.ListDropDownBinder
import com.valvoza.merchant.ui.payment.center.presenter.BillPresenter

import app.ext2.StatusBarUtils
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.payment.adapter.RecordAdapter
import app.payment.model.PayRecord

import kotlinx.android.synthetic.main.pay_activity_record.*

import me.drakeet.multitype.MultiTypeAdapter

import java.util.Calendar
import java.util.Date

class WithdrawRecordActivity : BaseActivity() {
    /**
     * Created in initContent, and both mRecycleView and the RefreshManager use it, so it must be
     * set before refreshMgr is built (adapter!!).
     */
    var adapter: MultiTypeAdapter? = null
    var refreshMgr: RefreshManager? = null

    /**
     * These are the tab titles. Index 0 is the calendar tab's default text and index 1 is the
     * status tab's default text, as cancelClick and onClickItem use them.
     */
    val sortType by lazy {
        resources.getStringArray(R.array.pay_withdraw_record_type)
    }
    /**
     * Labels shown in the status panel. setFilterType maps them by their text to stateType codes,
     * so this array and the when branches must stay in step.
     */
    val statusType by lazy {
        resources.getStringArray(R.array.pay_status_list_items)
    }

    val calendarViewLayout by lazy {
        layoutInflater.inflate(R.layout.pay_calendar_view, null)
    }

    val calendarWidget by lazy {
        calendarViewLayout.findViewById<CalendarWidget>(R.id.calendar)
    }

    /**
     * Inflated once and given to the drop-down menu as its main content. refreshLayout and
     * mRecycleView are looked up inside it.
     */
    val contentView by lazy {
        layoutInflater.inflate(R.layout.pay_record_content_item, null)
    }

    val refreshLayout: SmartRefreshLayout by lazy {
        contentView.findViewById(R.id.refreshLayout)
    }

    val mRecycleView: RecyclerView by lazy {
        contentView.findViewById(R.id.recycler)
    }

    /**
     * Panels in tab order, calendar first and status list second, matching sortType.
     */
    val popupViews = ArrayList<View>()

    val mPresenter: BillPresenter by lazy { getPresenter(BillPresenter::class.java) }

    /**
     * The query range passed to the presenter, where null means no bound. When endTime is set it
     * carries " 23:59:59" so the whole last day is included.
     */
    var startTime : String? = null
    var endTime: String? = null

    var statusList: RecyclerView ? = null

    /**
     * -1 is the code for the first status label, which is the unfiltered default.
     */
    var stateType = -1 //状态类型
    var tvFirstSelectDate: String? = null //起始日期 用于选择时间段，默认选中
    var tvLastSelectDate: String? = null //结束日期 用于选择时间段，默认选中

    override fun getLayoutId(): Int {
        return R.layout.pay_activity_record
    }

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, contentLayout)
        initDropDownMenuView()
    }

    private fun initContent() {
        adapter = MultiTypeAdapter().apply {
            //绑定数据
            register(PayRecord::class.java, RecordAdapter())
        }

        mRecycleView.apply {
            setLinearLayoutManager()
            adapter = this@WithdrawRecordActivity.adapter
        }

        //刷新函数
        refreshMgr = RefreshManager()
                .withRefreshLayout(refreshLayout)
                .withAdapter(adapter!!)
                .withStateView(this)
                .withPageSize(10)
                .withStartPage(1)
                .withRefreshListener { page: Int -> getNewData(isShowLoading = false, loadmore = false, page = page) }
                .withLoadMoreListener { page: Int -> getNewData(isShowLoading = false, loadmore = true, page = page) }

        // First load of page 1 without the loading overlay. It uses whatever the range and status
        // fields hold at this point.
        getNewData(isShowLoading = false)

        // The load-more flag is passed on so the RefreshManager can tell a refresh from an
        // appended page.
        mPresenter.getWithdrawListSuccess.observe(this@WithdrawRecordActivity, Observer {
            refreshMgr?.setData(it.data , it.isLoadMore)
        })

        mPresenter.getWithdrawListException.observe(this@WithdrawRecordActivity, Observer {
            refreshMgr?.showError(it.error, it.message)
        })
    }

    //初始化下拉框
    private fun initDropDownMenuView() {
        calendarWidget.setHintInfo(false)
        // Today minus 30 days, with Calendar rolling the month and year as needed; for example,
        // the 10th of a month goes back into the previous month. Calendar.MONTH is zero-based and
        // is passed to CalendarDay unchanged.
        val thirty = Calendar.getInstance()
        thirty.time = Date()
        thirty.add(Calendar.DAY_OF_MONTH, -30)

        //获取一个月前的日期
        val startDay = CalendarDay(
                thirty.get(Calendar.YEAR),
                thirty.get(Calendar.MONTH),
                thirty.get(Calendar.DAY_OF_MONTH)
        )

        val cal = Calendar.getInstance()
        cal.time = Date()

        //获取当前日期
        val endOfDay = CalendarDay(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        )

        //设置默认选择区间
        val calendarSelectDay = CalendarSelectDay<CalendarDay>()
        calendarSelectDay.setFirstSelectDay(startDay)
        calendarSelectDay.setLastSelectDay(endOfDay)

        // Preselects the 30-day range in the widget only. startTime and endTime stay as they are
        // unless a calendar listener sets them.
        calendarWidget.setSelectDay(calendarSelectDay, false)

        //选择时间
        calendarWidget.setSelectListener(::selectClick)

        //确定
        calendarWidget.setConfirmListener(::confirmClick)

        //取消时间选择
        calendarWidget.setCancelListener(::cancelClick)

        val listLayout = layoutInflater.inflate(R.layout.pay_list_layout1, null)
        statusList = listLayout.findViewById(R.id.listview)
        statusList?.overScrollMode = View.OVER_SCROLL_NEVER
        statusList?.apply {
            setLinearLayoutManager()

            adapter = MultiTypeAdapter().apply {
                register(String::class.java, ListDropDownBinder().apply {
                    setOnItemClickListener(::onClickItem)
                })
                items = statusType.toList()
            }.apply {
                notifyDataSetChanged()
            }
        }

        popupViews.add(calendarViewLayout)
        popupViews.add(listLayout)

        // Must run before setDropDownMenu so the list, adapter and refresh manager inside
        // contentView are ready. It also makes the first request.
        initContent()

        val drop = mDropDownMenu
        drop.setDropDownMenu(sortType.toList(), popupViews, this@WithdrawRecordActivity.contentView)

        super.stateViewSetup(this)
    }

    /**
     * 获取查询数据
     * @param isShowLoading  是否显示网络加载
     * @param loadmore  是否加载更多
     */
    private fun getNewData(isShowLoading: Boolean = true, loadmore: Boolean = false, page: Int = 1) {
        // Refresh and load-more callbacks pass false, so the pull indicator is the only feedback.
        // Filter changes use the default true.
        if(isShowLoading){
            stateViewLoading()
        }

        mPresenter.getWithdrawList( startTime, endTime, stateType, page = page, loadMore = loadmore)
    }

    private fun setFilterType(position: Int) {
        // A label that matches no branch leaves stateType unchanged, but the list is still
        // refetched from page 1 with the loading view.
        statusType?.get(position)?.let {
            when (it) {
                "全部状态" -> stateType = -1
                "待审核" -> stateType = 0
                "待打款" -> stateType = 1
                "提现成功" -> stateType = 3
                "提现失败" -> stateType = 4
                else -> {
                }
            }
        }
        getNewData()
    }

    /**
     * Only restores the calendar tab title. The range fields and the list are left untouched.
     */
    fun cancelClick() {
        mDropDownMenu.setTabText(sortType?.get(0))
    }

    /**
     * Records the pending selection as dates are tapped; nothing is fetched until confirmClick.
     */
    fun selectClick(start_Time: String?, end_time: String?, tvFirst_SelectDate: String, tvLast_SelectDate: String) {
        startTime = start_Time
        // An empty or null end date gives no upper bound. Otherwise it is stretched to the last
        // second of that day.
        endTime = if (!TextUtils.isEmpty(end_time)) "$end_time 23:59:59"
        else null
        tvFirstSelectDate = tvFirst_SelectDate
        tvLastSelectDate = tvLast_SelectDate
    }

    fun confirmClick(isNotEmpty: Boolean, s1: String, s2: String) {
        if (isNotEmpty) {//判断不为空
            val timeStr = s1
            mDropDownMenu.setTabText(timeStr)
            // s2 holds the start and end dates joined by "||". Part 0 becomes startTime and part 1
            // becomes endTime with " 23:59:59".
            val strings = s2.split("||")
            startTime = strings[0]
            endTime = "${strings[1]} 23:59:59"
        } else {
            // Clearing the range removes both bounds and resets the tab title to sortType[0].
            startTime = null
            endTime = null
            mDropDownMenu.setTabText(sortType?.get(0))
        }
        getNewData()
        mDropDownMenu.closeMenu()
    }

    fun onClickItem(position: Int) {
        statusList?.adapter?.notifyDataSetChanged()
        // Choosing the first status shows the status tab's default title sortType[1]. Any other
        // choice shows the chosen label.
        mDropDownMenu.setTabText(if (position == 0) sortType?.get(1) else statusType?.get(position))
        setFilterType(position)
        mDropDownMenu.closeMenu()
    }
}
