package com.valvoza.merchant.ui.purchase

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils
import app.ext2.onClick
import app.ext2.toastText
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.valvoza.base.ui.base.BaseActivity

/**
 * The offline transfer's proof: the payer's account name, bank and number go to the server with the order id ("orderId");
 * then the order waits for review, the caller's call ("callId") hears PayStatus 3 and the offline pay page closes.
 */
class OffLineSubmitActivity : BaseActivity() {

    private val presenter by lazy { getPresenter(PurchaseServicePresenter::class.java) }

    override fun getLayoutId(): Int = R.layout.pch_activity_offline_submit

    override fun initData() {
        StatusBarUtils.setup(this)
        findViewById<TextView>(R.id.tv_price).text = intent.getStringExtra("price").orEmpty()
        presenter.uploadPayProofSuccessLA.observe(this, Observer {
            CC.sendCCResult(intent.getStringExtra("callId"), CCResult.success("PayStatus", "3"))
            EventPoster.post(this, Event.create(OffLinePayActivity.finishCode))
            finish()
        })
        presenter.uploadPayProofExceptionLA.observe(this, Observer { it.message.toastText() })
        findViewById<TextView>(R.id.btn_submit).onClick {
            val fields = listOf(R.id.et_account_name, R.id.et_account_bank, R.id.et_account_number)
                .map { findViewById<EditText>(it).text.toString().trim() }
            if (fields.any { it.isEmpty() }) {
                "请填写完整的付款信息".toastText()
            } else {
                presenter.uploadPayProof(orderId = intent.getStringExtra("orderId").orEmpty(),
                    accountName = fields[0], accountBank = fields[1], accountNumber = fields[2])
            }
        }
    }
}
