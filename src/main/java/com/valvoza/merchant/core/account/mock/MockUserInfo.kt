/*
 * Parcelable pair of a token and a union id, both empty strings by default.
 */
package com.valvoza.merchant.core.account.mock

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class MockUserInfo(var token: String = "", var unionId: String = "") : Parcelable
