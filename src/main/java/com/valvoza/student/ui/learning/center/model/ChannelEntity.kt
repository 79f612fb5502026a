/*
 * Parcelable holder of a channel's id and name, passable between Android components.
 */
package com.valvoza.student.ui.learning.center.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ChannelEntity(
    var id: Int,
    var name: String
) : Parcelable
