/*
 * Each pay tap starts a coroutine tied to the activity's lifecycle. It requests the current shop's
 * prepay config for the "orderId" extra and passes its fields to WeChatApi.
 */
package com.valvoza.merchant.ui.purchase

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ext2.StatusBarUtils
import app.ext2.onClick
import app.ext2.toast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.wechat.WeChatApi
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi
import kotlinx.coroutines.launch

/** Pays a service-market order with WeChat: asks the server for the prepay parameters, then hands them to WeChat. */
class PrepayActivity : BaseActivity() {

    private val orderId by lazy { intent.getStringExtra("orderId").orEmpty() }

    override fun getLayoutId(): Int = R.layout.pch_activity_prepay

    override fun initData() {
        StatusBarUtils.setup(this)
        findViewById<TextView>(R.id.tv_order_id).text = orderId
        findViewById<TextView>(R.id.btn_pay).onClick { pay() }
    }

    private fun pay() {
        lifecycleScope.launch {
            // A thrown error shows its message in a toast and stops; a null reply or config stops
            // without a toast.
            val config = runCatching { PurchaseApi.wxPrepay(ShopInfoManager.getCurrentShopId(), orderId)?.payConfig }
                .onFailure { toast(it.message) }.getOrNull() ?: return@launch
            // The timestamp is passed as a string. Only success closes the screen, while cancel
            // and error leave it open for another try.
            WeChatApi().pay(this@PrepayActivity, config.appid, config.partnerid, config.prepayid, config.noncestr,
                config.timestamp.toString(), config.packageX, config.sign,
                { _, _ -> toast("支付成功"); finish() },
                { _, _ -> toast("已取消支付") },
                { _, msg -> toast(msg) })
        }
    }
}
