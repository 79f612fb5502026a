/*
 * Hosts a single ShopMainPageFragment under a toolbar with a back button and a notification
 * button. initData sets up the immersive status bar and the toolbar padding, then wires both
 * buttons to close the screen or open the message screen. The fragment is placed into fl_container
 * only when ShopInfoManager reports shop info; otherwise a toast is shown and the container stays
 * empty. Tab changes from the fragment are passed on to onTabChange.
 */
package com.valvoza.merchant.ui.shop.create

import android.widget.ImageView
import android.widget.RelativeLayout
import com.hjq.toast.ToastUtils
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.setClickListener
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.message.MessageUIApi
import com.valvoza.merchant.ui.shop.R

@TaskConfig2
class ShopMainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_main
    }

    override fun initData() {
        super.initData()
        immersiveStatusBar()
        // Called after immersiveStatusBar so that the toolbar is offset by the status bar area.
        setStatusBarPadding(findViewById<RelativeLayout>(R.id.rl_tool_bar))
        ShopMainPageFragment().apply {
            setOnTabChangeListener {
                this@ShopMainActivity.onTabChange(it)
            }
            // Fragment has no findViewById, so inside this apply block the call resolves to the
            // activity, which owns these toolbar views.
            findViewById<ImageView>(R.id.backIcon).setTouchAlpha()
            findViewById<ImageView>(R.id.backIcon).setClickListener {
                finish()
            }
            findViewById<ImageView>(R.id.iv_notify).setTouchAlpha()
            findViewById<ImageView>(R.id.iv_notify).setClickListener {
                MessageUIApi.jumpMessageActivity()
            }
            if (ShopInfoManager.hasShopInfo()) {
                // commitAllowingStateLoss lets the replace go ahead even after the activity state
                // has been saved, so the fragment may be missing on restore.
                supportFragmentManager.beginTransaction().replace(R.id.fl_container, this)
                    .commitAllowingStateLoss()
            } else {
                ToastUtils.show("无法获取店铺信息")
            }
        }
        AnalyticsTracker.track("")
    }

    private fun onTabChange(tabIndex: Int) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
