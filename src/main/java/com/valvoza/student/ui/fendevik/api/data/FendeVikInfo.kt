package com.valvoza.student.ui.fendevik.api.data

import android.os.Parcelable

import androidx.annotation.Keep

import com.valvoza.app.ui.common.api.service.BigClassOptions
import com.valvoza.app.ui.common.api.service.DownloadedLiveOptions

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class FendeVikInfo(
    //当前学习进度
    val currentInfo: CurrentInfo,
    //视频的父级信息
    val videoParentInfo: VideoParentInfo? = null,
    //音频的父级信息
    val audioParentInfo: AudioParentInfo? = null,
    //图文的父级信息
    val imageTextParentInfo: ImageTextParentInfo? = null,
    //直播的父级信息
    val liveParentInfo: LiveParentInfo? = null,
    //大班课信息
    val bigClassInfo: BigClassOptions? = null,
    //已下载直播信息
    val downloadedLiveInfo: DownloadedLiveOptions? = null,
    var isProList: Boolean? = false
) : Parcelable

/** Whether [info] is a stored record, not the placeholder the component answers when none is stored (empty id). */
fun isFendeVik(info: FendeVikInfo) = info.currentInfo.resourceId.isNotEmpty()
