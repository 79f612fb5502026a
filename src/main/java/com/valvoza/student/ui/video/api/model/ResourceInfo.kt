package com.valvoza.student.ui.video.api.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/** What the video page opens: the resource, its parents and the play list, in the order CourseRouter passes them; the shop id last. */
@Keep
@Parcelize
data class ResourceInfo @JvmOverloads constructor(
    val isSecondLevel: Boolean = false,
    val appId: String? = null,
    val contentAppId: String? = null,
    val cUserId: String? = null,
    val resourceId: String = "",
    val parentId: String? = null,
    val topParentId: String? = null,
    val topParentType: Int? = null,
    val topParentTitle: String? = null,
    val topParentImage: String? = null,
    val parentType: Int = 0,
    val finalParentType: Int = 0,
    var videoList: List<VideoData> = listOf(),
    val videoUrl: String? = null,
    val fromCache: Boolean = false,
    val castSource: String? = null,
    val orderType: String = "desc",
    val isMemberSingle: Boolean = false,
    val isFromSuperMember: Boolean = false,
    val isProListJump: Boolean = false,
    val productId: String = "",
    val shopId: String? = null
) : Parcelable
