/*
 * Runs a withdrawal screen: it loads withdrawal data through BillPresenter, shows the bound holder
 * name and the withdrawable amount, and submits the entered amount in cents. Loads start on
 * resume, on pull-to-refresh and on state-view retry. Results come back through four LiveData
 * observers registered in receiveData, which switch the state view and either render the data or
 * report the error. setData stores the limit and bind status that the submit handler checks, so a
 * submit can only go ahead after a load has succeeded with status 1.
 */
package com.valvoza.merchant.ui.payment.center

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import androidx.lifecycle.Observer
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.analytics.trackGlobalEvent
import component.bridge.sendEmptyResult
import component.bridge.sendMapResult
import com.valvoza.base.text.filter.AmountInputFilter
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.setupKeyboardNavigation
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import app.ext2.StatusBarUtils
import app.ext2.formatMoney
import app.ext2.onClick
import app.ext2.viewColor
import app.ext2.visible
import com.valvoza.merchant.core.ext.showDialog
import app.analytics.trackAppClick
import app.payment.model.Balance
import app.payment.model.WithdrawInfo as WithDrawModel
import com.valvoza.merchant.ui.payment.center.presenter.BillPresenter
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.pay_activity_withdraw.*
import java.math.BigDecimal

class WithdrawActivity : BaseActivity(), OnRefreshListener {
    var today_cash_money: Double = 0.0
    var account_balance: Double = 0.0// 账户余额
    var isBindWx = 0 // 绑定微信 status  0 未绑定 1 已绑定
    /**
     * Set from data.total in setData; the submit handler compares the entered amount, converted to
     * cents, against it.
     */
    var today_cash_money_remaining: Double = 0.0
    /**
     * Holds the last submitted amount in cents, as an Int truncated from cashMoney.
     */
    var WithdrawMoney: Int = 0
    /**
     * Created on first use; the observers in receiveData and every load call share this one
     * instance, so the observers receive the results of the requests made here.
     */
    val mPresenter: BillPresenter by lazy { (getPresenter(BillPresenter::class.java)) }

    override fun getLayoutId(): Int {
        return R.layout.pay_activity_withdraw
    }


    /**
     * Sets up listeners and observers only; the data load itself starts in onResume, refresh and
     * retry.
     */
    override fun initData() {
        StatusBarUtils.setup(this)
        StatusBarUtils.fitStatusBar(this, contentLayout)
        initListener()
        receiveData()
    }

    private fun initListener() {
        fixEdit.filters = arrayOf(AmountInputFilter())
        tv_record.onClick {
            startActivity(Intent(this, WithdrawRecordActivity::class.java))
        }

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)

        // Depends on tv_can_mention_money holding the "：¥" separator as setData writes it; the
        // part after it is the formatted total.
        tv_all_money.onClick {
            // 取“可提现金额：¥”之后的金额填入输入框
            fixEdit.setText(tv_can_mention_money.text.split("：¥")[1])
            // Moves the cursor to the end of the filled amount; a null text gives position 0.
            fixEdit.setSelection(fixEdit.text?.length ?: 0)
            trackGlobalEvent("cashout-allcash")
            tv_all_money.trackAppClick("page_submodule" to "资产管理" , "page_name" to "提现" , "page_button" to "提现_全部提现")
        }

        srl_btn.setOnClickListener {
            hideSoftKeyboard()
            tv_all_money.trackAppClick("page_submodule" to "资产管理" , "page_name" to "提现" , "page_button" to "提现_立即提现")
            trackGlobalEvent("cashout-outnow")
            // An empty amount ends the click silently, with no toast.
            if (TextUtils.isEmpty(fixEdit.text.toString())) {
                return@setOnClickListener
            }
            // 输入金额转换为分
            val cashMoney = BigDecimal(fixEdit.text.toString()).multiply(BigDecimal("100")).toDouble()
            // Binding is checked first, so an unbound account gets the setup toast whatever the
            // amount.
            if (isBindWx == 1) {

                // An amount exactly equal to the remaining limit passes; only a larger one is
                // refused.
                if (cashMoney > today_cash_money_remaining) {
                    ToastUtils.showShort("不可以超过今日可提现金额")
                    return@setOnClickListener
                }
                showDialog("提现提示", "确定要提现吗?") {

                    // The request runs only after the user confirms; the loading state lasts until
                    // one of the withdrawal observers calls stateViewContent.
                    stateViewLoading()
                    WithdrawMoney = cashMoney.toInt()
                    mPresenter.getWithDrawAmount(WithdrawMoney, nameInput.text.toString())
                }.show()
            } else {
                ToastUtils.showShort("未设置微信号（请登录电脑端设置）")
            }
        }
        // 用户名输入监听
        nameInput.textChanges().subscribe(object : Consumer<CharSequence> {
            override fun accept(p0: CharSequence?) {
                // Both listeners apply the same rule: the button is gray and unclickable unless
                // the name and the amount are both nonempty, so each one checks the other field's
                // current text.
                if (TextUtils.isEmpty(p0) || TextUtils.isEmpty(fixEdit.text.toString())) {
                    srl_btn.setSolidColor(resources.getColor(R.color.pay_gray4))
                    srl_btn.setClickable(false)
                } else {
                    srl_btn.setSolidColor(resources.getColor(R.color.blue))
                    srl_btn.setClickable(true)
                }
            }
        })

        //金额输入监听
        fixEdit.addTextChangedListener(object : TextWatcher {
            private var emptyText = false
            override fun afterTextChanged(p0: Editable?) {
                if (TextUtils.isEmpty(p0) || TextUtils.isEmpty(nameInput.text.toString())) {
                    srl_btn.setSolidColor(resources.getColor(R.color.pay_gray4))
                    srl_btn.setClickable(false)
                } else {
                    srl_btn.setSolidColor(resources.getColor(R.color.blue))
                    srl_btn.setClickable(true)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Uses 20sp while the field is empty and 30sp once any character is entered.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0?.length == 0){
                    emptyText = true
                    fixEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP , 20F)
                }else{
                    emptyText = false
                    fixEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP , 30F)
                }
            }
        })
        
        // The done action clicks submit only when the text listeners have left it clickable, so it
        // follows the same empty-field rule.
        setupKeyboardNavigation(listOf(nameInput  , fixEdit) , done = {
            if(srl_btn.isClickable){
                srl_btn.performClick()
            }
        })
    }

    private fun receiveData() {

        //提现信息
        this.mPresenter.getWithDrawDataSuccess.observe(this, Observer<BaseViewModel.Success<WithDrawModel>> {
            stateViewContent()
            // The refresh spinner is finished in both the success and the failure observer.
            refreshLayout.finishRefresh()
            setData(it.data)
            // rl_content is made visible only after a successful load.
            rl_content.visible()
        })
        this.mPresenter.getWithDrawDataException.observe(this, Observer<BaseViewModel.Failure> {
            stateViewError(it.code, it.message)
            refreshLayout.finishRefresh()
        })

        //提现结果
        this.mPresenter.getWithDrawAmountSuccess.observe(this, Observer<BaseViewModel.Success<Balance>> {
            stateViewContent()
            // Sends the balance from the response under the key money before finish runs.
            sendMapResult(mapOf("money" to it.data.balance))
            trackGlobalEvent("cashout-outnow-suc")
            tv_all_money.trackAppClick("page_submodule" to "资产管理" , "page_name" to "提现" , "page_button" to "提现_立即提现_提现成功")
            ToastUtils.showShort("提现成功")
            finish()
        })
        this.mPresenter.getWithDrawAmountException.observe(this, Observer<BaseViewModel.Failure> {
            // A failed withdrawal returns to the content view and keeps the screen open, so the
            // user can change the input and submit again.
            stateViewContent()
            ToastUtils.showShort(it.message)
        })
    }

    private fun setData(data: WithDrawModel) {
        // Maps total, amount and fee in that order; of these three, the submit handler reads only
        // the remaining limit.
        today_cash_money_remaining = data.total
        account_balance = data.amount
        today_cash_money = data.fee

        // Status 0 shows the unbound placeholder; any other value shows data.info.holder.
        if (data.status == 0) {
            tv_wxName.text = "无（请登录电脑端绑定）"
            tv_wxName.setTextColor(tv_wxName.viewColor(R.color.pay_gray2))
        } else {
            tv_wxName.text = data.info.holder
            tv_wxName.setTextColor(tv_wxName.viewColor(R.color.pay_black1))
        }
        tv_can_mention_money.text = "可提现金额：¥${data.total.formatMoney()}"

        // The submit handler treats only a status of 1 as bound.
        isBindWx = data.status
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only the pull-to-refresh path shows the loading state; onResume and retry load without
        // it.
        stateViewLoading()
        mPresenter.getWithdrawData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the limit and bind status are fetched again after returning
        // from the record screen.
        mPresenter.getWithdrawData()
    }

    override fun onStateViewRetryListener() {
        mPresenter.getWithdrawData()
    }

    /**
     * A close without a withdrawal answers the call with a failure; after a withdrawal the call is
     * already answered with the money, and the close sends nothing more.
     */
    override fun finish() {
        sendEmptyResult()
        super.finish()
    }
}
