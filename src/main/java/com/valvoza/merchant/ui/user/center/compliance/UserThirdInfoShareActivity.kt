/*
 * Shows two entries that each open a web page whose address comes from the app configuration, one
 * for third-party SDK information and one for data sharing.
 */
package com.valvoza.merchant.ui.user.center.compliance

import android.widget.LinearLayout
import com.valvoza.app.core.config.AppConfigStore
import app.ext2.addStatusBarPadding
import app.ext2.onClick
import app.ext2.setTransparentStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.core.ext.openWebPage
import com.valvoza.merchant.ui.user.center.UserCenterResources

class UserThirdInfoShareActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return UserCenterResources.layout.activity_user_third_info_share
    }

    override fun initData() {
        super.initData()
        setTransparentStatusBar()
        addStatusBarPadding(findViewById<LinearLayout>(UserCenterResources.id.container))
        // The URL is read from AppConfigStore at tap time rather than at setup, so the page that
        // opens follows whatever configuration is current when the row is clicked.
        findViewById<ShapeLinearLayout>(UserCenterResources.id.ll_third_sdk).onClick {
            openWebPage(this, AppConfigStore.getConfig().getThirdSdkUrl(),"")
        }
        findViewById<ShapeLinearLayout>(UserCenterResources.id.ll_data_share).onClick {
            openWebPage(this, AppConfigStore.getConfig().getDataShareUrl(),"")
        }
    }
}
