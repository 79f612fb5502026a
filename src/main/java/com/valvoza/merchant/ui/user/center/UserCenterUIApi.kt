package com.valvoza.merchant.ui.user.center

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

object UserCenterUIApi {
    val userCenterFragment: Fragment? get() = null

    fun openNotificationSettings() =
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.valvoza.merchant.ui.user.center.UserNoticeActivity")
}
