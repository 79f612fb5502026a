/*
 * Shows a shop's income and asset figures and lets the user open detail screens or start a
 * withdrawal. initData sets up the status bar, wires click listeners, subscribes to the
 * presenter's success and failure streams, and then asks the presenter for asset info.
 * Pull-to-refresh and the state view's retry send the same request. Results come back through the
 * observers: success fills the views via setContent, and failure shows the error state.
 */
package com.valvoza.merchant.ui.payment.center

import android.content.Intent
import android.util.TypedValue
import androidx.lifecycle.Observer
import app.ext2.StatusBarUtils
import app.ext2.ViewUtils
import app.ext2.formatMoneyPlain
import app.ext2.formatMoneyWithGrouping
import app.payment.model.IncomeStats
import app.tracking.sensors.SensorScreenTracker
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.payment.center.presenter.BillPresenter
import kotlinx.android.synthetic.main.pay_activity_payment.*

class PaymentActivity : BaseActivity(), SensorScreenTracker {
    // Created on first access, which happens in initData through receiveData and the first
    // request.
    val mPresenter by lazy { getPresenter(BillPresenter::class.java) }
    override fun getLayoutId() = R.layout.pay_activity_payment


    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf("page_submodule" to "功能区", "page_name" to "资产")
    }


    override fun initData() {
        StatusBarUtils.setup(this)
        StatusBarUtils.fitStatusBar(this, contentLayout)
        setListener()
        // The observers are registered before the first request is sent.
        receiveData()
        mPresenter.getShopAssetInfo()

    }

    override fun onStateViewRetryListener() {
        mPresenter.getShopAssetInfo()
    }

    private fun receiveData() {
        mPresenter.getShopAssetInfoSuccess.observe(this, Observer {
            stateViewContent()
            refreshLayout.finishRefresh()
            setContent(it.data)
            // ll_payment is shown only once a successful load arrives.
            ViewUtils.visible(ll_payment)
        })
        mPresenter.getShopAssetInfoException.observe(this, Observer {
            // The refresh spinner is stopped on failure too, so a failed pull-to-refresh does not
            // keep spinning.
            stateViewError(it.code, it.message)
            refreshLayout.finishRefresh()
        })
    }

    fun setContent(data: IncomeStats) {
        tv_own_total_revenue.setText(formatMoneyWithGrouping(data.summary.amount))
        tv_own_today_revenue.setText(formatMoneyWithGrouping(data.summary.rate))
        tv_enterprise_total_revenue.setText(formatMoneyWithGrouping(data.detail.paid))
        tv_enterprise_wait_settlement_amount.setText(formatMoneyWithGrouping(data.detail.due))
        tv_enterprise_wait_freeze_amount.setText(formatMoneyWithGrouping(data.detail.balance))
        //金额过大时缩小字号
        if (data.detail.refund > 100000000) {
            // Only values strictly above 100000000 get 22sp; for example, 150000000 goes here,
            // while exactly 100000000 keeps 32sp.
            tv_enterprise_usable_amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        } else {
            tv_enterprise_usable_amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
        }
        // Unlike the other fields, this amount is formatted without grouping.
        tv_enterprise_usable_amount.setContent(formatMoneyPlain(data.detail.refund))


        if (data.flag) {
            ViewUtils.visible(rl_myself_account)
        } else {
            // gone also frees the layout space of the own-account block.
            ViewUtils.gone(rl_myself_account)
        }

        //店铺信息
        val authInfo = ShopInfoManager.shopAuthInfo
        //根据店铺信息配置提现功能
        if (authInfo?.had_shop_withdraw_auth == 1) {
            ViewUtils.visible(shapeTv)
        } else {
            // A null auth info, or any value other than 1, hides the button but keeps its space.
            ViewUtils.invisible(shapeTv)
        }
    }


    private fun setListener() {
        ViewUtils.onClick(tv_myself_account_detail) {
            Intent(this, BillingDetailActivity::class.java).apply {
                // Bill type 0 opens the own-account bill list, and 1 opens the other one.
                this.putExtra("bill_type", 0)
                startActivity(this)
            }
        }
        ViewUtils.onClick(tv_nowledge_account_detail) {
            Intent(this, BillingDetailActivity::class.java).apply {
                this.putExtra("bill_type", 1)
                startActivity(this)
            }
        }
        ViewUtils.onClick(ll_for_the_account) {
            Intent(this, PaymentDetailActivity::class.java).apply {
                //待结算金额明细 界面请求参数 bill_type  2
                this.putExtra("bill_type", 2)
                // Types 2 and 3 go to a different screen, which also receives a title.
                this.putExtra("title_name", "待结算金额")
                startActivity(this)
            }
        }
        ViewUtils.onClick(ll_freeze_money) {
            Intent(this, PaymentDetailActivity::class.java).apply {
                //冻结金额明细的请求参数bill_type 3
                this.putExtra("bill_type", 3)
                this.putExtra("title_name", "冻结金额")
                startActivity(this)
            }
        }
        ViewUtils.onClick(shapeTv) {
            PaymentCenterUIApi.jumpWithdrawActivity() { money ->
                tv_enterprise_usable_amount.setContent(formatMoneyPlain(money))
            }
        }
        refreshLayout.apply {
            // Load-more is turned off; a pull refetches everything instead.
            setEnableLoadMore(false)
            setOnRefreshListener {
                mPresenter.getShopAssetInfo()
            }
        }

    }

}
