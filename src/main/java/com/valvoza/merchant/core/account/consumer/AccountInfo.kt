/*
 * Parcelable consumer account: identity and token, display fields, bound WeChat data, and
 * location. Every field has a default, so an instance can be built with no arguments. sex starts
 * at -1 and pushSwitch at 1, while the three binding flags and isNewUser start false. @Keep keeps
 * the class and its field names through shrinking.
 */
package com.valvoza.merchant.core.account.consumer

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AccountInfo(
    var userId: String = "",
    var unionId: String = "",
    var token: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var platformAvatar: String = "",
    var phone_name: String = "",
    var nation_code: String = "",
    var wx_openid: String = "",
    var wx_nick_name: String = "",
    var wx_headimgurl: String = "",
    var headimgurl: String = "",
    var sex: Int = -1,
    var country: String = "",
    var province: String = "",
    var city: String = "",
    var language: String = "",
    var intendId: String = "",
    var pushSwitch: Int = 1,
    var isBindWx: Boolean = false,
    var isBindPhone: Boolean = false,
    var isSetPassword: Boolean = false,
    var isNewUser: Boolean = false
) : Parcelable
