/*
 * Holds a live room's state and is Parcelable through Parcelize-generated code, so it can pass
 * between Android components as one read-only value.
 */
package com.valvoza.student.ui.slive.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * isRoundLecturer is a nullable Boolean, so null is a third state distinct from false.
 */
@Parcelize
data class SLiveRoomStatus(val liveType: Int,
                           val liveState: Int,
                           val productId: String?,
                           val isDorneTra: Boolean,
                           val isPlaybackEnabled: Boolean,
                           val countDownTimeSeconds: Long,
                           val warmUpVideoUrl: String?,
                           val isRoundLecturer: Boolean?) : Parcelable
