/*
 * Parcelable profile and session token of the business account. Every field has a default, so a
 * no-argument instance is empty. @Keep stops shrinking from renaming the snake_case fields.
 */
package com.valvoza.merchant.core.account.business

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class UserInfo(
    var b_user_id: String = "",
    var token: String = "",
    var phone_name: String = "",
    var headimgurl: String = "",
    var wx_nick_name: String = "",
    var nickname: String = "",
    var union_id: String = "",
    var wx_openid: String = "",
    var wx_headimgurl: String = "",
    var isBindWx: Boolean = false,
    var isBindPhone: Boolean = false,
    var isSetPassword: Boolean = false
) : Parcelable
