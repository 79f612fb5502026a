/*
 * Replaces the resource's videoList with a playlist parsed as a JSON array from the default MMKV
 * key extra_video_playlist.
 */
package com.valvoza.student.ui.video

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.VideoData

internal fun syncPlayList(resourceInfo: ResourceInfo) {
    val videoData = MMKV.defaultMMKV()
        .decodeString("extra_video_playlist") ?: ""
    // runCatching swallows any exception from parsing or from the list conversion, so videoList
    // keeps its previous value.
    runCatching {
        resourceInfo.videoList = Gson().fromJson(
            videoData,
            Array<VideoData>::class.java
        ).toList()
    }
}
