/*
 * A Parcelable play-list entry holding a title, id, optional image URL and lock flag, mode and
 * date.
 */
package com.valvoza.merchant.core.ui.media

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class PlayListItem(
    val title: String,
    val id: String,
    val imgUrl: String = "",
    val lock: Boolean,
    val lockMode: Int?,
    val lockDate: String?,
) : Parcelable
