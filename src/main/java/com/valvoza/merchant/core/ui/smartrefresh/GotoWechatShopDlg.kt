package com.valvoza.merchant.core.ui.smartrefresh

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup

/** Asks before leaving the app for the shop's WeChat (H5) page; confirming runs [onGo]. */
object GotoWechatShopDlg {
    fun show(onGo: () -> Unit) {
        XPopup.Builder(ActivityUtils.getTopActivity())
            .asConfirm("", "前往微信店铺查看更多课程") { onGo() }
            .show()
    }
}
