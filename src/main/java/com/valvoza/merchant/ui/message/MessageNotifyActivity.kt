/*
 * Shows the message list as a full-screen swipe-back page. initView makes the status bar
 * transparent, pads the top layout below it, wires the title bar's back button to finish, and
 * places a MessageFragment in the container.
 */
package com.valvoza.merchant.ui.message

import android.widget.FrameLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.swipeback.SwipeBackable

class MessageNotifyActivity : BaseActivity(), SwipeBackable {
    override fun initView() {
        setStatusBarTransparent(this) //状态栏透明

        setStatusBarPadding(
            this,
            findViewById<FrameLayout>(R.id.topLayout)
        ) //去除状态栏高度，防止内容被状态栏遮挡
        findViewById<TitleBar>(R.id.titleBar).setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                finish()
            }
        })

        // commitAllowingStateLoss avoids an exception if the activity state has already been
        // saved, at the cost that the transaction may be lost when the state is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, MessageFragment())
            .commitAllowingStateLoss()

        AnalyticsTracker.track("");
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_notify
    }

    /**
     * Explicitly takes the SwipeBackable interface's implementation.
     */
    override fun isFilterAvailable(): Boolean {
        return super<SwipeBackable>.isFilterAvailable()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }
}
