/*
 * Parcelable bundle of CommonParentInfo, a VideoData list, video and projection URLs, and level
 * and cache flags.
 */
package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable

import androidx.annotation.Keep

import com.valvoza.student.ui.video.api.model.VideoData

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class VideoParentInfo(
    val commonParentInfo: CommonParentInfo? = null,
    val isSecondLevel: Boolean? = false,
    val videoList: MutableList<VideoData> = mutableListOf(),
    val videoUrl: String? = "",
    val fromCache: Boolean = false,
    val projectionVideoUrl: String? = ""
) : Parcelable
