/*
 * Shows one purchase order, loaded by PurchaseOrderDetailPresenter for the "orderId" extra, and
 * lets the user cancel it while it is in state 1 or 3. The order arrives as a LogisticsResponse
 * whose fields hold the order's values: state in page, order number in title, time in company and
 * the total in cents in pageCount. After a successful cancel the screen sends a map result and
 * reloads the detail. finish always sends an empty result first.
 */
package com.valvoza.merchant.ui.order

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ext2.StatusBarUtils
import app.ext2.gone
import app.ext2.visible
import app.order.data.LogisticsResponse
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.order.presenter.PurchaseOrderDetailPresenter
import component.bridge.sendEmptyResult
import component.bridge.sendMapResult

/** 备货单详情: state, service items, price and order number; an order not yet done can be cancelled. */
class PurchaseOrderDetailActivity : BaseActivity() {
    private val mPresenter by lazy { getPresenter(PurchaseOrderDetailPresenter::class.java) }

    override fun getLayoutId() = R.layout.ord_activity_purchase_order_detail

    override fun initData() {
        StatusBarUtils.setup(this)
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.contentLayout))
        mPresenter.orderId = intent.getStringExtra("orderId")
        mPresenter.purchaseOrderDetailSuccess.observe(this, Observer {
            stateViewContent()
            show(it.data)
        })
        mPresenter.purchaseOrderDetailError.observe(this, Observer { stateViewError(it.code, it.message) })
        stateViewLoading()
        mPresenter.getPurchaseOrderDetail()
    }

    /** The states read as the order list shows them: 1 待支付, 2 订购成功, 3 审核中, 4 订购失败, 5 订单已取消. */
    private fun show(order: LogisticsResponse) {
        findViewById<TextView>(R.id.tv_status).text = when (order.page) {
            1 -> "待支付"
            2 -> "订购成功"
            3 -> "审核中"
            4 -> "订购失败"
            5 -> "订单已取消"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_order_id).text = order.title
        findViewById<TextView>(R.id.tv_time).text = order.company
        // Converts cents to yuan: pageCount 12345 shows "¥123.45".
        findViewById<TextView>(R.id.tv_price_total).text = "¥%.2f".format(order.pageCount * 0.01)
        findViewById<LinearLayout>(R.id.ll_order_list).apply {
            removeAllViews()
            // Each track becomes one plain row showing its context, its location and its status
            // read as cents; for example, status 990 shows ¥9.90.
            order.tracks.forEach { addView(TextView(context).apply { text = "${it.context}  ${it.location}  ¥%.2f".format(it.status * 0.01) }) }
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel_order)
        // Only states 1 and 3 offer cancel, and the pay button is hidden in every state.
        if (order.page == 1 || order.page == 3) {
            cancel.visible()
            cancel.setOnClickListener(CancelOrderClickListener(this, order))
        } else {
            cancel.gone()
        }
        findViewById<TextView>(R.id.tv_pay).gone()
    }

    fun cancelOrder(orderId: String) {
        mPresenter.cancelPurchaseOrder(orderId).observe(this, Observer { result ->
            if (result.isSuccess) {
                sendMapResult(mapOf("OrderStatus" to "订单已取消"))
                mPresenter.getPurchaseOrderDetail()
            } else {
                // A failure only shows a toast, and only when it has a message; the detail is not
                // reloaded.
                result.exceptionOrNull()?.message?.let { com.blankj.utilcode.util.ToastUtils.showShort(it) }
            }
        })
    }

    /**
     * Retry repeats the detail load.
     */
    override fun onStateViewRetryListener() = mPresenter.getPurchaseOrderDetail()

    override fun finish() {
        sendEmptyResult()
        super.finish()
    }
}
