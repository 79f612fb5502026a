package com.valvoza.merchant.core.account

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup

/** The session is no longer valid (signed in elsewhere, or the account is gone): says so, and confirming signs out. */
object InvalidUserDialog {
    fun show(code: Int, msg: String) {
        XPopup.Builder(ActivityUtils.getTopActivity()).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(ForceSignOutDialog(msg.ifBlank { "登录已失效（$code），请重新登录" }) { CharacterManager.logout() }).show()
    }
}
