package com.valvoza.merchant.ui.user.center.dialog

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup

/** The merge screens' "give up merging?" question over the common two-button dialog; [confirm] runs on 确认. */
object CommonDialog3 {
    fun show(confirm: () -> Unit) {
        XPopup.Builder(ActivityUtils.getTopActivity())
            .asCustom(com.valvoza.merchant.core.widget.CommonDialog3(content = "确定放弃帐号合并吗？", confirm = confirm))
            .show()
    }
}
