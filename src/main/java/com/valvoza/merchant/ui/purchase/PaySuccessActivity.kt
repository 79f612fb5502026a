package com.valvoza.merchant.ui.purchase

import android.widget.RelativeLayout
import com.valvoza.base.tools.ext.ComposeLambdas
import com.valvoza.base.tools.ext.sendRoute
import com.valvoza.base.tools.ext.setContentPadding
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
        // Sends 4084 then 4082 and does not finish this page itself.
        btnSale.setOnClick {
            sendRoute(ComposeLambdas.create(4084))
            sendRoute(ComposeLambdas.create(4082))
        }
        btnOrder.setOnClick {
            // Finishing first sends the confirm page's finish code before the order detail opens.
            finish()
            OrderUIApi.showOrderDetail(orderId)
        }
    }

    override fun finish() {
        // Runs on every exit, including back.
        super.finish()
        sendRoute(ComposeLambdas.create(PurchaseServiceConfirmActivity.finishCode))
    }
}
