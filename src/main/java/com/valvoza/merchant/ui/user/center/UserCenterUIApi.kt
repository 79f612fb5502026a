package com.valvoza.merchant.ui.user.center

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.valvoza.app.ui.common.api.ShopAccountItem

object UserCenterUIApi {
    val instance get() = this

    val userCenterFragment: Fragment
        get() = UserCenterFragment2()

    /** The shop user the person keeps: the WeChat one when it ranks first, else the phone's. */
    fun selectAccount(item: ShopAccountItem, onSelected: (String) -> Unit) =
        onSelected(if (item.rank == 1) item.unionAccount.unionId else item.phoneAccount.phone)

    fun openNotificationSettings() = ActivityUtils.startActivity(UserNoticeActivity::class.java)

    fun openPushSetting() = openNotificationSettings()

    fun openFeedback() = ActivityUtils.startActivity(UserFeedbackActivity::class.java)

    fun openUserInfo() =
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.valvoza.merchant.ui.user.center.UserInfoActivity")

    /** The learning centre's "找不到已购课程？" footer: the signed-in account's info page. */
    fun openPage() = openUserInfo()

    fun openDetailSettings() =
        ActivityUtils.startActivity(AppUtils.getAppPackageName(), "com.valvoza.merchant.ui.user.center.compliance.UserDetailSettingActivity")
}
