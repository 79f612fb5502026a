/*
 * Parcelable holder of one integer character value, which defaults to 0.
 */
package com.valvoza.merchant.core.account

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CharacterInfo(var character: Int = 0) : Parcelable
