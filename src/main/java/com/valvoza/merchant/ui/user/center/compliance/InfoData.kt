/*
 * Parcelable holder for collected content, its purpose and its usage scenes, so it can be passed
 * in an Intent or Bundle.
 */
package com.valvoza.merchant.ui.user.center.compliance

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class InfoData(
    val content: String,
    val purpose: String,
    val scenes: List<String>,
) : Parcelable
