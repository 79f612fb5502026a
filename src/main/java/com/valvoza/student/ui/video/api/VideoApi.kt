package com.valvoza.student.ui.video.api

import com.valvoza.student.ui.video.api.model.ResourceInfo

/** Opens the video page through the "video-ui" component. */
object VideoApi {
    fun open(info: ResourceInfo) = VideoUIApi.jumpVideo(info)

    fun play(info: ResourceInfo, callback: ((resourceId: String, parentId: String) -> Unit)? = null) =
        VideoUIApi.jumpVideo(info, callback)
}
