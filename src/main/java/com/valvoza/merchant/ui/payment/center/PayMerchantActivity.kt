/*
 * Loads the withdrawal info for the "sub_mchid" extra, then lets the user request an SMS code and
 * withdraw. The loaded balance and phone stay in fields that withdraw reads, so each withdrawal is
 * checked against the last loaded balance. On success it sends the remaining balance, divided by
 * 100, to the caller and closes.
 */
package com.valvoza.merchant.ui.payment.center

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ext2.StatusBarUtils
import app.ext2.formatMoney
import com.blankj.utilcode.util.ToastUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.payment.center.presenter.BillPresenter
import component.bridge.sendEmptyResult
import component.bridge.sendMapResult
import java.math.BigDecimal

/** 微信服务商提现: the sub-merchant's balance, an SMS code to the bound phone, then the withdrawal (amounts in cents). */
class PayMerchantActivity : BaseActivity() {
    private val mPresenter by lazy { getPresenter(BillPresenter::class.java) }
    private val subMchid by lazy { intent.getStringExtra("sub_mchid").orEmpty() }
    private var balance = 0
    private var phone = ""

    override fun getLayoutId() = R.layout.pay_activity_pay_merchant

    override fun initData() {
        StatusBarUtils.setup(this)
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.contentLayout))
        mPresenter.getServiceWithDrawSuc.observe(this, Observer {
            stateViewContent()
            // The balance comes from the data's type field and the phone from its remark field.
            balance = it.data.type
            phone = it.data.remark
            findViewById<TextView>(R.id.tv_balance).text = "可提现金额：¥${formatMoney(balance.toDouble())}"
            findViewById<TextView>(R.id.tv_bank).text = it.data.value
            findViewById<TextView>(R.id.tv_phone).text = phone
        })
        mPresenter.getServiceWithDrawFail.observe(this, Observer { stateViewError(it.code, it.message) })
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            mPresenter.sendWithDrawMsg().observe(this, Observer { result ->
                ToastUtils.showShort(if (result.isSuccess) "验证码已发送" else result.exceptionOrNull()?.message)
            })
        }
        findViewById<TextView>(R.id.tv_withdraw).setOnClickListener { withdraw() }
        // The first load goes through the retry path.
        onStateViewRetryListener()
    }

    private fun withdraw() {
        // Text that is not a number returns without a toast.
        val amount = findViewById<EditText>(R.id.et_amount).text.toString().toBigDecimalOrNull() ?: return
        // Fractional cents are dropped: 12.345 becomes 1234.5 and then 1234.
        val cents = amount.multiply(BigDecimal(100)).toInt()
        // Zero, negative and too-large amounts all get the same toast.
        if (cents <= 0 || cents > balance) {
            ToastUtils.showShort("不可以超过可提现金额")
            return
        }
        val code = findViewById<EditText>(R.id.et_code).text.toString()
        mPresenter.payServerWithDraw(subMchid, code, phone, cents, "").observe(this, Observer { result ->
            if (result.isSuccess) {
                // Sends the balance left after this withdrawal, so 5000 cents minus 1234 gives
                // 37.66.
                sendMapResult(mapOf("money" to (balance - cents) / 100.0))
                ToastUtils.showShort("提现成功")
                finish()
            } else {
                ToastUtils.showShort(result.exceptionOrNull()?.message)
            }
        })
    }

    override fun onStateViewRetryListener() = mPresenter.getServiceWithDraw(subMchid)

    override fun finish() {
        // Every close, including the one after a successful withdrawal, sends the empty result
        // before the activity finishes.
        sendEmptyResult()
        super.finish()
    }
}
