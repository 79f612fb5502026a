/*
 * Parcelable bundle of video playback settings (a video list, two optional URLs, an optional order
 * type and two flags) passed between screens.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcelable
import com.valvoza.student.ui.video.api.model.VideoData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoOptions(
    val isSecondLevel: Boolean,
    val videoList: List<VideoData>,
    val videoUrl: String?,
    val projectionVideoUrl: String?,
    val orderType: String?,
    val isMemberSingle: Boolean,

    ) : Parcelable
