/*
 * Shows a paged list of bill entries for one month, optionally narrowed to one trade type, under a
 * drop-down menu with a month tab and a type tab. initView reads the account type from the intent
 * and builds the menu, and initContent then wires the list, the RefreshManager and the presenter
 * observers, and fires the first load for the current month. Choosing a month or a type updates
 * the shared selected_month and tradeTypeFilter fields. Every later reload (pull refresh, load
 * more, retry or filter change) passes both fields to BillPresenter.getBillList, and the search
 * button forwards the type and month to the search screen.
 */
package com.valvoza.merchant.ui.payment.center

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.tools.ext.DateExt
import com.valvoza.base.tools.ext.setLinearLayoutManager
import app.ext2.StatusBarUtils
import app.analytics.trackAppClick
import app.payment.adapter.BillDetailAdapter
import app.payment.model.BillDetails
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.DropDownMenu
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.ui.payment.center.binder.ListDropDownBinder
import com.valvoza.merchant.ui.payment.center.presenter.BillPresenter
import com.valvoza.merchant.ui.payment.center.search.PaymentSearchNewActivity

import java.util.Calendar
import java.util.Date

import me.drakeet.multitype.MultiTypeAdapter

/**
 * @desc  :账单明细列表界面
 */
class BillingDetailActivity : BaseActivity() {
    /**
     * Built once in showTimePicker and kept here so the picker's own commit and cancel buttons can
     * reach it.
     */
    var pvTime: TimePickerView? = null
    var adapter: MultiTypeAdapter? = null
    var refreshMgr: RefreshManager? = null

    /**
     * Account type from the BILL_TYPE extra: 0 lists companyBillType labels and 1 lists billType
     * labels. For any other value the type list stays empty and applyTradeTypeFilter matches no
     * branch.
     */
    var type = 0
    /**
     * Null until initContent sets it to the current month, which happens inside initView before
     * the search button can be clicked.
     */
    var selected_month: String? = null

    companion object {
        /**
         * These keys are read here and also written into the intent for PaymentSearchNewActivity,
         * so both screens share them.
         */
        const val BILL_TYPE = "bill_type"
        const val BILL_TIME = "bill_time"

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_billing_detail
    }

    override fun initView() {
        StatusBarUtils.setup(this)

        val mBillList = findViewById<RelativeLayout>(R.id.contentLayout)
        StatusBarUtils.fitStatusBar(this, mBillList)
        // Falls back to 0, the companyBillType list, when the extra is absent.
        type = intent.getIntExtra(BILL_TYPE, 0)
        // Builds both menu panels and, through initContent, starts the first bill request.
        initDropDownMenuView()

        findViewById<ShapeRelativeLayout>(R.id.searchLayout).setOnClickListener {
            val nIntent = Intent(this, PaymentSearchNewActivity::class.java)
            nIntent.putExtra(BILL_TYPE, type)
            nIntent.putExtra(BILL_TIME, selected_month)
            startActivity(nIntent)
        }
    }


    /**
     * -1 means no trade-type filter; applyTradeTypeFilter overwrites it, and each reload after the
     * first reads it.
     */
    var tradeTypeFilter: Int = -1

    /**
     * Builds a year-and-month wheel picker inside the given container rather than as a dialog, and
     * shows it at once so it fills the month tab's panel.
     */
    private fun showTimePicker(layout: FrameLayout, view: View) {

        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = 2013
        startDate[Calendar.MONTH] = 0
        startDate[Calendar.DAY_OF_MONTH] = 23
        val endDate = Calendar.getInstance()
        endDate[Calendar.YEAR] = 2022
        endDate[Calendar.MONTH] = 11
        endDate[Calendar.DAY_OF_MONTH] = 28


        // Runs on commit: puts the display month on the first tab, stores the query month, reloads
        // page 1 and closes the menu. v is the anchor view passed to show below.
        pvTime = TimePickerBuilder(this) { date, v -> // 选中事件回调
            findViewById<DropDownMenu>(R.id.dropDownMenu).setTabText((DateExt.formatDisplayMonth(date)))
            selected_month = DateExt.formatMonth(date)
            StatisticsTracker.track("accountdetail-choosetime")
            v.trackAppClick("page_submodule" to "资产管理", "page_name" to "账单明细页", "page_button" to "账单明细_时间筛选")
            getNewData()
            findViewById<DropDownMenu>(R.id.dropDownMenu).closeMenu()
        }
            .setLayoutRes(R.layout.layout_time_picker) { clickView ->
                val tvCommit = clickView.findViewById<TextView>(R.id.tvCommit)
                val tvCancel = clickView.findViewById<TextView>(R.id.tvCancel)
                tvCommit.setOnClickListener {
                    // Hands the month on the wheels to the selection callback, which updates the
                    // tab text and reloads the list.
                    pvTime?.returnData()

                }
                // Cancel only hides the picker, so selected_month and the loaded list stay
                // unchanged.
                tvCancel.setOnClickListener {
                    pvTime?.dismiss()
                }
            }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setContentTextSize(18)
            .setDate(selectedDate)
            .setLineSpacingMultiplier(1.2f)
            .setTextXOffset(40, -40, 0, 0, 0, 0)
            .setDecorView(layout)
            .setOutSideColor(0)
            .setOutSideCancelable(false)
            .isDialog(false)
            .setDividerColor(0xFFEEEEEE.toInt())
            .build()

        // Passing btnTime makes it the view handed to the selection callback, and false skips the
        // show animation. Because both outside taps and the back key are disabled, only the commit
        // and cancel buttons close it.
        pvTime?.show(view, false)
        (pvTime as BasePickerView).setKeyBackCancelable(false)
    }


    /**
     * Tab titles for the drop-down; item 1 is also reused as the type tab's text when the first
     * type row is chosen.
     */
    val sortType by lazy { resources.getStringArray(R.array.billing_sort_type) }

    val billType by lazy { resources.getStringArray(R.array.billing_bill_type) }

    val companyBillType by lazy { resources.getStringArray(R.array.billing_company_bill_type) }

    /**
     * Inflated without a parent because DropDownMenu takes it as its main content; refreshLayout
     * and mRecycleView are looked up inside it.
     */
    val contentView by lazy { layoutInflater.inflate(R.layout.layout_billing_detail_content, null) }

    val refreshLayout by lazy { contentView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    val mRecycleView by lazy { contentView.findViewById<RecyclerView>(R.id.recyclerView) }

    val mPresenter by lazy { getPresenter(BillPresenter::class.java) }

    var statusList: RecyclerView? = null

    /**
     * Order must match the tabs in sortType: index 0 is the month panel, index 1 the type panel.
     */
    val popupViews: ArrayList<View> = arrayListOf()


    private fun initContent() {
        adapter = MultiTypeAdapter().apply {
            register(
                BillDetails.BillDetailItem::class.java,
                BillDetailAdapter(this@BillingDetailActivity)
            )
        }
        mRecycleView.setLinearLayoutManager()
        mRecycleView.adapter = adapter

        // Pages of 10 starting at page 1. Refresh and load-more both call the presenter with the
        // same month and filter, differing only in the loadMore flag. The success observer hands
        // that flag back to setData.
        refreshMgr = RefreshManager().withRefreshLayout(refreshLayout).withAdapter(adapter)
            .withStateView(this)
            .withPageSize(10)
            .withStartPage(1)
            .withRefreshListener { page ->
                mPresenter.getBillList(selected_month, trade_type = tradeTypeFilter, page_index = page, loadMore = false, typeAccom = type)
            }
            .withLoadMoreListener { page ->
                mPresenter.getBillList(selected_month, trade_type = tradeTypeFilter, page_index = page, loadMore = true, typeAccom = type)
            }


        mPresenter.getBillListSuccess.observe(this) {
            refreshMgr?.setData(it.data.items, it.isLoadMore)
        }

        mPresenter.getBillListException.observe(this) {

            refreshMgr?.showError(it.error, it.message)
        }

        // Defaults the query to the current month; this first call passes no trade_type, so the
        // presenter's default applies instead of tradeTypeFilter.
        selected_month = DateExt.formatMonth(Date())
        mPresenter.getBillList(selected_month, typeAccom = type)

    }

    // 按所选账单类型设置交易类型筛选值，未匹配时为 -1
    private fun applyTradeTypeFilter(i: Int) {
        // i is a row position in the label list shown for the same type. Matching is on the label
        // text, so a label absent from these branches falls to -1.
        when (type) {
            0 -> {
                when (companyBillType[i]) {
                    "全部" -> {
                        tradeTypeFilter = -1
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "allBillType")
                    }
                    "订单入账" -> {
                        tradeTypeFilter = 1
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "orderPost")
                    }
                    "微信支付手续费" -> {
                        tradeTypeFilter = 3
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "weChatPayCommission")
                    }
                    else -> tradeTypeFilter = -1
                }
            }

            1 -> {
                when (billType[i]) {

                    "全部" -> {
                        tradeTypeFilter = -1
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "allBillType")
                    }
                    "订单入账" -> {
                        tradeTypeFilter = 1
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "orderPost")
                    }
                    "小鹅通自动分成-佣金" -> {
                        tradeTypeFilter = 4
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "concession")
                    }
                    "小鹅通自动分成-问答" -> {
                        tradeTypeFilter = 5
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "answer")
                    }
                    "小鹅通自动分成-邀请奖励" -> {
                        tradeTypeFilter = 7
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "inviteRewards")
                    }
                    "小鹅通自动分成-裂变海报" -> {
                        tradeTypeFilter = 12
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "fissionPosters")
                    }
                    "好课人人推入账" -> {
                        tradeTypeFilter = 22
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "languagePlanningPost")
                    }
                    "好课人人推支出" -> {
                        tradeTypeFilter = 23
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "languagePlanningExpend")
                    }
                    "内容分销入账" -> {
                        tradeTypeFilter = 10
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "contentDistributionPost")
                    }
                    "内容分销支出" -> {
                        tradeTypeFilter = 8
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "contentDistributionExpend")
                    }
                    "平台分销支出" -> {
                        tradeTypeFilter = 11
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "platformDistributionExpend")
                    }
                    "提现" -> {
                        tradeTypeFilter = 9
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "withdraw")
                    }
                    "提现手续费支出" -> {
                        tradeTypeFilter = 24
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "withdrawCommission")
                    }
                    "微信支付手续费" -> {
                        tradeTypeFilter = 3
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "weChatPayCommission")
                    }
                    "批量发放奖学金" -> {
                        tradeTypeFilter = 14
                        StatisticsTracker.track("accountdetail-choosetype", "billType" to "batchProvideScholarship")
                    }
                    else -> tradeTypeFilter = -1
                }
            }
        }
        // Reloads page 1 even when the filter did not change or type is neither 0 nor 1.
        getNewData()
    }


    /**
     * Shared by the month and type choices: shows the loading state, then requests page 1 with the
     * current month and filter as a fresh load.
     */
    private fun getNewData() {
        stateViewLoading()
        mPresenter.getBillList(selected_month, trade_type = tradeTypeFilter, page_index = 1, loadMore = false, typeAccom = type)
    }


    /**
     * Order matters here. The panels are added to popupViews in tab order, and initContent
     * attaches the list adapter and sends the first request before the menu takes contentView. The
     * first tab's text is then set to the current month to match selected_month.
     */
    private fun initDropDownMenuView() {
        //构建条件Content
        val timeView = layoutInflater.inflate(R.layout.layout_drop_down_time, null)
        val llInner = timeView.findViewById<FrameLayout>(R.id.timePickerContainer)
        val btnTime = timeView.findViewById<View>(R.id.timeAnchor)
        showTimePicker(llInner, btnTime)

        //构建条件status
        val statusView = layoutInflater.inflate(R.layout.layout_drop_down_status, null)
        statusList = statusView.findViewById(R.id.statusList)
        statusList?.let {
            statusList?.overScrollMode = View.OVER_SCROLL_NEVER
            it.setLinearLayoutManager()
            val statusAdapter = MultiTypeAdapter().apply {
                val binder = ListDropDownBinder().apply {
                    // Each row click passes its position to onClickItem.
                    setOnItemClickListener {
                        onClickItem(it)
                    }
                }
                register(String::class.java, binder)
                // The label list matches what applyTradeTypeFilter indexes for the same type;
                // other types leave the adapter without items.
                if (type == 0) {
                    items = companyBillType.toList()
                } else if (type == 1) {
                    items = billType.toList()
                }
                notifyDataSetChanged()
            }
            it.adapter = statusAdapter
        }

        //设置数据
        popupViews.add(timeView)
        popupViews.add(statusView)

        //显示主页面
        initContent()
        findViewById<DropDownMenu>(R.id.dropDownMenu).setDropDownMenu(sortType.toList(), popupViews, contentView)
        super.stateViewSetup(this)

        findViewById<DropDownMenu>(R.id.dropDownMenu).setTabTextAt(DateExt.formatDisplayMonth(Date()), 0)
    }


    /**
     * Handles a type row choice. For example, with type 1 and position 2 the tab shows
     * billType[2], and applyTradeTypeFilter(2) maps that same label to a filter and reloads page
     * 1. Position 0 shows sortType[1] instead of the first label.
     */
    fun onClickItem(position: Int) {
        statusList?.let {
            it.trackAppClick("page_submodule" to "资产管理", "page_name" to "账单明细页", "page_button" to "账单明细_类型筛选")
        }

        // Rebinds every row of the type list after the click.
        statusList?.adapter?.notifyDataSetChanged()
        when (type) {
            0 -> findViewById<DropDownMenu>(R.id.dropDownMenu).setTabText(
                if (position == 0) sortType?.get(1) else companyBillType?.get(position)
            )
            1 -> findViewById<DropDownMenu>(R.id.dropDownMenu).setTabText(
                if (position == 0) sortType?.get(1) else billType?.get(position)
            )
        }
        // The reload starts before the menu closes on the next line.
        applyTradeTypeFilter(position)
        findViewById<DropDownMenu>(R.id.dropDownMenu).closeMenu()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retries page 1 with the current month and filter but, unlike getNewData, does not switch
        // to the loading state first.
        mPresenter.getBillList(selected_month, trade_type = tradeTypeFilter, page_index = 1, loadMore = false, typeAccom = type)
    }

    override fun stateViewEmpty() {
        // Empty state for a month and filter that return no bills.
        stateViewEmpty(0, "暂无账单")
    }
}
