/*
 * Wraps a string-keyed map of FendeVikInfo as a Parcelable value, empty by default.
 */
package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class LearnInfoByUser(
    val map: Map<String, FendeVikInfo> = emptyMap()
) : Parcelable
