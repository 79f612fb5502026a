/*
 * Displays offline payment instructions for an order, showing the shop name and the amount to pay
 * in cash or by card. When the button is pressed it forwards to OffLineSubmitActivity. The amount,
 * order id and call id come from intent extras and are passed on unchanged. Closing the page,
 * directly or on receiving its own finishCode event, broadcasts PurchaseServiceConfirmActivity's
 * close code. When a call id exists, it also reports an error result to that CC caller.
 */
package com.valvoza.merchant.ui.purchase

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.applyStatusBarPadding
import app.ext2.contextColor
import app.ext2.string
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.shop.ShopInfoManager
import org.jetbrains.anko.append
import org.jetbrains.anko.startActivity

class OffLinePayActivity : BaseActivity() {

    /**
     * Empty when the extra is missing; finish then skips sending a CC result.
     */
    val ccId: String by lazy { intent.getStringExtra("callId") ?: "" }

    companion object {
        /**
         * 收到该事件码时关闭本页面
         */
        val finishCode = -576674905
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_off_line_pay
    }

    override fun initData() {
        setStatusBarTransparent(this)
        val title = findViewById<TitleBar>(R.id.titleBar)
        applyStatusBarPadding(title)

        val payMoney = intent.getStringExtra("payMoney") ?: ""
        val orderId = intent.getStringExtra("orderId") ?: ""

        val tvMoney = findViewById<TextView>(R.id.pch_offline_shop_tv)
        tvMoney.text = SpannableStringBuilder().apply {
            append(string(R.string.shop_name_prefix))
            append(ShopInfoManager.shopInfo.shopName)
        }

        val tvCash = findViewById<TextView>(R.id.pch_offline_cash_tv)
        tvCash.text = SpannableStringBuilder().apply {
            append(string(R.string.pay_cash_prefix))
            // The amount and the tip string after it are bold and tinted with the theme color,
            // while the prefix stays plain.
            append(payMoney, StyleSpan(Typeface.BOLD), ForegroundColorSpan(contextColor(R.color.x_theme_color)))
            append(string(R.string.pch_money_big_prefix_tip), StyleSpan(Typeface.BOLD), ForegroundColorSpan(contextColor(R.color.x_theme_color)))
        }

        val tvCard = findViewById<TextView>(R.id.pch_offline_card_tv)
        tvCard.text = SpannableStringBuilder().apply {
            append(string(R.string.pay_card_prefix))
            append(payMoney, StyleSpan(Typeface.BOLD), ForegroundColorSpan(contextColor(R.color.x_theme_color)))
            append(string(R.string.pch_money_big_prefix_tip), StyleSpan(Typeface.BOLD), ForegroundColorSpan(contextColor(R.color.x_theme_color)))
            append(string(R.string.pay_card_suffix))
        }

        val btnIKnow = findViewById<ShapeTextView>(R.id.pch_offline_submit_tv)
        btnIKnow.setOnClick {
            // callId is passed along with the price and order id, and this activity stays open
            // underneath.
            startActivity<OffLineSubmitActivity>("price" to payMoney, "orderId" to orderId,"callId" to ccId)
        }
    }

    override fun finish() {
        super.finish()
        // Posts PurchaseServiceConfirmActivity.finishCode, not this class's own code, each time
        // this page finishes.
        EventPoster.post(this, Event.create(PurchaseServiceConfirmActivity.finishCode))

        // An empty call id maps to null and no result is sent. Otherwise the caller receives an
        // error result with an empty message, so leaving this page reports the call as failed.
        ccId?.let { StringUtils.emptyToNull(it) }?.let {
            CC.sendCCResult(it, CCResult.error(""))
        }
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        val code = event.code

        // Only this class's finishCode closes the page; other codes are left to the base handling
        // above.
        if (code == finishCode) {
            finish()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
