/*
 * Parcelable data holder pairing a numeric channel id with its display name.
 */
package com.valvoza.student.ui.messagecenter.message.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ChannelEntity(var id: Int, var name: String) : Parcelable
