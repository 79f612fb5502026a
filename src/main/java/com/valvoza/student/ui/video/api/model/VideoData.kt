package com.valvoza.student.ui.video.api.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/** One entry of a video play list, as the catalogue screens build it. */
@Keep
@Parcelize
data class VideoData(
    var shopId: String = "",
    var contentAppId: String = "",
    var videoId: String = "",
    var title: String = "",
    var imgUrl: String = "",
    var videoSource: String = "",
    var projectionVideoUrl: String = "",
    var index: Int = 0,
    var progress: Int = 0,
    var parentId: String = "",
    var topParentId: String = "",
    var finalParentType: Int = 0,
    var parentTitle: String = ""
) : Parcelable
