/*
 * Lists the shop's purchase orders through a RefreshManager that turns pull-to-refresh and
 * load-more into page numbers, and each page number goes to load, which asks the presenter for
 * that page. The presenter's success and error LiveData return the results to the manager. Opening
 * a detail and cancelling an order both end by reloading page 1.
 */
package com.valvoza.merchant.ui.order

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ext2.StatusBarUtils
import app.order.data.OrderInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.ui.order.binder.PurchaseOrderItemBinder
import com.valvoza.merchant.ui.order.presenter.PurchaseOrderPresenter
import me.drakeet.multitype.MultiTypeAdapter

/** 备货单: the shop's service orders, page by page; a row opens its detail, 取消订单 cancels it. */
class PurchaseOrderListActivity : BaseActivity() {
    private val mPresenter by lazy { getPresenter(PurchaseOrderPresenter::class.java) }
    private val adapter = MultiTypeAdapter()
    private var refreshMgr: RefreshManager? = null

    override fun getLayoutId() = R.layout.ord_activity_purchase_order

    override fun initData() {
        StatusBarUtils.setup(this)
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.contentLayout))
        adapter.register(OrderInfo::class.java, PurchaseOrderItemBinder().apply {
            // The lambda given to jumpPurchaseOrderDetail reloads the first page whenever it is
            // called.
            onOrderItemClick = { item, _ -> OrderUIApi.jumpPurchaseOrderDetail(item.orderId) { load(1, false) } }
            // Each tap observes the LiveData that this cancel call returns; the observer ignores
            // the value, so any emission, success or failure, reloads page 1.
            onCancelOrder = { item, _ -> mPresenter.cancelPurchaseOrder(item.orderId).observe(this@PurchaseOrderListActivity, Observer { load(1, false) }) }
        })
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            setLinearLayoutManager()
            adapter = this@PurchaseOrderListActivity.adapter
        }
        refreshMgr = RefreshManager().withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .withAdapter(adapter).withStateView(this).withPageSize(PurchaseOrderPresenter.DEFAULT_PAGE_SIZE).withStartPage(1)
            .withRefreshListener { page -> load(page, false) }
            .withLoadMoreListener { page -> load(page, true) }
        // setData gets back the isLoadMore flag the request was made with, so it can tell a first
        // page from a following one.
        mPresenter.purchaseOrderListSuccess.observe(this, Observer { refreshMgr?.setData(it.data, it.isLoadMore) })
        mPresenter.purchaseOrderListError.observe(this, Observer { refreshMgr?.showError(it.error, it.message) })
        stateViewLoading()
        load(1, false)
    }

    private fun load(page: Int, loadMore: Boolean) = mPresenter.getPurchaseOrderList(page, isLoadMore = loadMore)

    override fun onStateViewRetryListener() {
        load(1, false)
    }
}
