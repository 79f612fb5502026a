/*
 * An about screen that pads its root for the status bar, shows the app name and version name
 * separated by a space, and closes when the back view is tapped.
 */
package com.valvoza.merchant.ui.user.center

import android.widget.TextView
import app.ext2.applyStatusBarPadding
import app.ext2.onClick
import com.blankj.utilcode.util.AppUtils
import com.valvoza.base.ui.base.BaseActivity

/** 关于我们: the app's name and version. */
class UserAboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.uci_activity_about

    override fun initPage() {
        super.initPage()
        applyStatusBarPadding(findViewById(R.id.uci_about_root))
        findViewById<TextView>(R.id.uci_about_version).text = "${AppUtils.getAppName()} ${AppUtils.getAppVersionName()}"
        findViewById<TextView>(R.id.uci_about_back).onClick { finish() }
    }
}
