/*
 * Parcelable holder for a non-null appId, which must be supplied at construction.
 */
package com.valvoza.student.ui.slive.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SLiveShareMetadata(val appId: String) : Parcelable
