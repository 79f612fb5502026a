/*
 * Holds a dialing code and phone number pair, made Parcelable through Parcelize so it can travel
 * in a Bundle.
 */
package com.valvoza.merchant.ui.account.nation

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@SuppressLint("ParcelCreator")
@Parcelize
data class LastLoginData(
    val code: String, // 国际区号
    val phone: String // 手机号
) : Parcelable
