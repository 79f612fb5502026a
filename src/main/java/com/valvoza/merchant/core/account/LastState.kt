/*
 * Parcelable pair of a boolean state and a day-of-year number; the defaults are false and -1.
 */
package com.valvoza.merchant.core.account

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class LastState(var state: Boolean = false, var dayOfYear: Int = -1) : Parcelable
