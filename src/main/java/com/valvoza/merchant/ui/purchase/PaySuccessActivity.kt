/*
 * Shows a payment success screen with two buttons. One posts event codes 4084 and 4082; the other
 * closes the screen and opens the purchase order detail for the order id from the intent. Every
 * finish also posts PurchaseServiceConfirmActivity.finishCode.
 */
package com.valvoza.merchant.ui.purchase

import android.widget.RelativeLayout
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils.setContentPadding
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.order.OrderUIApi

class PaySuccessActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }

    override fun initData() {
        setStatusBarTransparent(this)
        val mContext = findViewById<RelativeLayout>(R.id.contentLayout)
        setContentPadding(this, mContext)

        val orderId = intent.getStringExtra("orderId") ?: ""

        val btnSale = findViewById<ShapeTextView>(R.id.backMainPage)
        val btnOrder = findViewById<ShapeTextView>(R.id.checkOrderDetail)
        // This button only posts the two events, in that order, and does not finish the activity
        // itself.
        btnSale.setOnClick {
            EventPoster.post(this, Event.create(4084))
            EventPoster.post(this, Event.create(4082))
        }
        btnOrder.setOnClick {
            // If the extra is missing, an empty order id is passed through to the detail page.
            finish()
            OrderUIApi.jumpPurchaseOrderDetail(orderId)
        }
    }

    override fun finish() {
        super.finish()
        EventPoster.post(this, Event.create(PurchaseServiceConfirmActivity.finishCode))
    }
}
