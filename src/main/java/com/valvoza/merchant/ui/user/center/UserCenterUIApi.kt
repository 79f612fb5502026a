package com.valvoza.merchant.ui.user.center

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

object UserCenterUIApi {
    fun openNotificationSettings() =
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.valvoza.merchant.ui.user.center.UserNoticeActivity")
}
