package com.valvoza.merchant.ui.shop.create

import android.widget.ImageView
import android.widget.RelativeLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.ComposeLambdas
import com.valvoza.base.tools.ext.addStatusBarHeight
import app.ext2.click
import app.ext2.gone
import com.valvoza.base.tools.ext.immersiveStatusBar
import com.valvoza.base.tools.view.expandTouchArea
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.ShopEvents

class EmptyShopActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_empty_shop

    override fun initData() {
        super.initData()
        immersiveStatusBar()
        addStatusBarHeight(findViewById<RelativeLayout>(R.id.rl_tool_bar))
        findViewById<ImageView>(R.id.backIcon).expandTouchArea()
        findViewById<ImageView>(R.id.backIcon).click {
            finish()
        }
        findViewById<ImageView>(R.id.iv_notify).gone()
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, WebFragment()).commitAllowingStateLoss()
        AnalyticsTracker.track("")
    }


    override fun <T> onEvent(event: ComposeLambdas<T>?) {
        super.onEvent(event)
        val code = event?.code
        if (code == ShopEvents.finishCode) {
            finish()
        }
    }

    override fun isRegisterEventBus() = true


}
