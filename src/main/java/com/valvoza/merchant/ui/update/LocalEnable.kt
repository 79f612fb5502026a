package com.valvoza.merchant.ui.update

import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.AppUtils
import kotlinx.android.parcel.Parcelize

/**
 * 本地设置
 */
@Parcelize
@Keep
data class LocalEnable(
    val version: String = AppUtils.getAppVersionName(), // 当前版本
    val settingEnable: Boolean = true, // 设置
    val aboutUsEnable: Boolean = true, // 关于我们
    val versionUpEnable: Boolean = true, // 版本更新
) : Parcelable
