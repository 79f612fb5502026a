package com.valvoza.merchant.ui.user.center

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

object UserCenterUIApi {
    val userCenterFragment: Fragment
        get() = UserCenterFragment2()

    fun openNotificationSettings() = ActivityUtils.startActivity(UserNoticeActivity::class.java)

    fun openPushSetting() = openNotificationSettings()

    fun openFeedback() = ActivityUtils.startActivity(UserFeedbackActivity::class.java)

    fun openUserInfo() =
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.valvoza.merchant.ui.user.center.UserInfoActivity")

    fun openDetailSettings() =
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.valvoza.merchant.ui.user.center.compliance.UserDetailSettingActivity")
}
