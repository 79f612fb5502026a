package com.valvoza.merchant.ui.user.center.compliance

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 *  个人信息收集详情页的参数：信息类型及其内容。
 */

@Parcelize
@Keep
data class UserInfoModel(val infoType: InfoType, val infoData: InfoData) : Parcelable
