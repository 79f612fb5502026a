package com.valvoza.student.ui.slive.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** Which live was opened and from which column (its parent), passed on to the live details page. */
@Parcelize
data class LiveInfoIdentifier(
    val liveId: String?,
    val appId: String?,
    val contentAppId: String?,
    val parentId: String?,
    val topParentId: String?,
    val topParentType: Int?,
    val topParentImage: String?,
    val topParentTitle: String?
) : Parcelable
