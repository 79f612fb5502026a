/*
 * Hosts a WebFragment in fl_container under an immersive status bar, and hides the notify icon.
 * The back icon finishes the activity. Because it registers for the event bus, a
 * ShopEvents.finishCode event from elsewhere also finishes it.
 */
package com.valvoza.merchant.ui.shop.create

import android.widget.ImageView
import android.widget.RelativeLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.Event
import app.ext2.StatusBarUtils.addStatusBarHeight
import app.ext2.click
import app.ext2.gone
import com.valvoza.base.tools.ext.immersiveStatusBar
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.ShopEvents

class EmptyShopActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_empty_shop

    override fun initData() {
        super.initData()
        immersiveStatusBar()
        // Adds the status bar height to the toolbar so it clears the bar that immersive mode draws
        // under.
        addStatusBarHeight(this, findViewById<RelativeLayout>(R.id.rl_tool_bar))
        findViewById<ImageView>(R.id.backIcon).expandClickArea()
        findViewById<ImageView>(R.id.backIcon).click {
            finish()
        }
        findViewById<ImageView>(R.id.iv_notify).gone()
        // commitAllowingStateLoss still commits if state was already saved, so a late call does
        // not throw.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, WebFragment()).commitAllowingStateLoss()
        AnalyticsTracker.track("")
    }


    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        val code = event.code
        if (code == ShopEvents.finishCode) {
            finish()
        }
    }

    override fun isRegisterEventBus() = true


}
