/*
 * Lists pending-settlement or frozen-amount bills through a RefreshManager with pages of 10 that
 * start at page 1, and the "bill_type" extra picks which kind once. The same two observers go on
 * whichever presenter LiveData pair matches the type, and load sends each page request to the
 * matching presenter method.
 */
package com.valvoza.merchant.ui.payment.center

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ext2.StatusBarUtils
import app.payment.adapter.BillDetailAdapter
import app.payment.model.BillDetails
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.ui.payment.center.presenter.BillPresenter
import me.drakeet.multitype.MultiTypeAdapter

/** 待结算金额 (bill_type 2) and 冻结金额 (bill_type 3) details: their bills, page by page. */
class PaymentDetailActivity : BaseActivity() {
    private val mPresenter by lazy { getPresenter(BillPresenter::class.java) }
    private val adapter = MultiTypeAdapter()
    private var refreshMgr: RefreshManager? = null
    /**
     * Only 3 selects frozen amounts; a missing extra gives 2, and any other value also means
     * pending settlement.
     */
    private val billType by lazy { intent.getIntExtra("bill_type", 2) }

    override fun getLayoutId() = R.layout.pay_activity_payment_detail

    override fun initData() {
        StatusBarUtils.setup(this)
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.contentLayout))
        // A missing extra leaves the title null.
        title = intent.getStringExtra("title_name")
        adapter.register(BillDetails.BillDetailItem::class.java, BillDetailAdapter(this))
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            setLinearLayoutManager()
            adapter = this@PaymentDetailActivity.adapter
        }
        refreshMgr = RefreshManager().withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .withAdapter(adapter).withStateView(this).withPageSize(10).withStartPage(1)
            .withRefreshListener { page -> load(page, false) }
            .withLoadMoreListener { page -> load(page, true) }
        // Built once and shared by both branches below, so either type updates the list in the
        // same way.
        val success = Observer<BillPresenterList> { refreshMgr?.setData(it.data, it.isLoadMore) }
        val failure = Observer<com.valvoza.base.ui.base.BaseViewModel.Failure> { refreshMgr?.showError(it.error, it.message) }
        if (billType == 3) {
            mPresenter.getFreezeamountListSuccess.observe(this, success)
            mPresenter.getFreezeamountListException.observe(this, failure)
        } else {
            mPresenter.getWaitSettlementListSuccess.observe(this, success)
            mPresenter.getWaitSettlementListException.observe(this, failure)
        }
        stateViewLoading()
        load(1, false)
    }

    private fun load(page: Int, loadMore: Boolean) {
        // Must make the same billType test as initData, or results would land on LiveData that
        // nobody observes.
        if (billType == 3) mPresenter.getFreezeamountList(page, loadMore = loadMore)
        else mPresenter.getWaitSettlementAmountList(page, loadMore = loadMore)
    }

    override fun onStateViewRetryListener() = load(1, false)
}

/**
 * Shortens the success type that the observer above is declared with.
 */
private typealias BillPresenterList = com.valvoza.base.ui.base.BaseViewModel.Success<List<BillDetails.BillDetailItem>>
