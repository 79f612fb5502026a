/*
 * Shows a fixed license layout under an immersive status bar. Top padding goes to the first child
 * of the content frame, and that step is skipped if there is no such child.
 */
package com.valvoza.merchant.ui.user.center

import android.view.View
import android.view.ViewGroup
import app.ext2.fitStatusBarPadding
import app.ext2.setImmersiveStatusBar
import com.valvoza.base.ui.base.BaseActivity

class ValvozaLicenseActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_valvoza_license

    override fun onInitData() {
        super.onInitData()

        setImmersiveStatusBar(this)
        fitStatusBarPadding(this, (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) ?: return)
    }
}
