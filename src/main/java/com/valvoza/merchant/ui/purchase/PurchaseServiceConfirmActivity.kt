package com.valvoza.merchant.ui.purchase

import app.ext2.Event
import app.ext2.StatusBarUtils
import com.valvoza.base.ui.base.BaseActivity

/** The service order's confirm screen; it closes when the payment screens opened after it end (finishCode). */
class PurchaseServiceConfirmActivity : BaseActivity() {

    companion object {
        /** 收到该事件码时关闭本页面 */
        val finishCode = -1338594151
    }

    override fun getLayoutId(): Int = R.layout.pch_activity_purchase_confirm_service

    override fun initData() {
        StatusBarUtils.setup(this)
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        if (event.code == finishCode) finish()
    }

    override fun isRegisterEventBus(): Boolean = true
}
