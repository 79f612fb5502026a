/*
 * Parcelable holder for a top parent title, URL and CommonParentInfo; all three are nullable and
 * default to null.
 */
package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class LiveParentInfo(
    val topParentTitle: String? = null,
    val topParentUrl: String? = null,
    val commonParentInfo: CommonParentInfo? = null
) : Parcelable
