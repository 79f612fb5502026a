package com.valvoza.shop.sdk.media.audio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A timed-close choice of the audio player: its label and, for "this lesson", the lesson's length in ms. */
@Parcelize
data class CountdownBean(
    val countdownValue: String,
    val countdownDuration: Int = 0
) : Parcelable
