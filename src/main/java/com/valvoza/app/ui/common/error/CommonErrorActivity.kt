/*
 * Shows a static error screen that makes the status bar immersive, fits the cl layout to it, and
 * closes the activity when the title bar's back button is tapped.
 */
package com.valvoza.app.ui.common.error

import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.common.AppResources
import app.ext2.fitStatusBar
import app.ext2.immersiveStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar

class CommonErrorActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return AppResources.LayoutRes2.activity_common_error
    }

    override fun initData() {
        super.initData()
        this.immersiveStatusBar()
        this.fitStatusBar(findViewById<ConstraintLayout>(AppResources.IdRes.cl))
        val titleBar = findViewById<TitleBar>(AppResources.IdRes.titleBar)
        titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            // The listener's default back handling runs first, then finish() closes this screen.
            override fun onBackClick() {
                super.onBackClick()
                finish()
            }
        })
    }


}
