/*
 * Carries an audio playlist and playback flags as a Parcelable; the items are marked raw, so they
 * go through the parcel's generic value writer.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcelable
import com.valvoza.student.ui.audio.api.AudioItem
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class AudioOptions(
    val playlist: List<@RawValue AudioItem>,
    val order: String?,
    val isCompositeColumn: Boolean = false,
    val pauseAllowed: Boolean = false,
    val jumpToDetails: Boolean = true
) : Parcelable
