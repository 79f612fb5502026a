/*
 * Opens the video-ui component with a resource's info after moving its video list into default
 * MMKV storage under KEY_VIDEO_PLAYLIST, so the map sent to the component carries the info without
 * that list. On success, the optional callback receives the resource and parent ids the component
 * returns.
 */
package com.valvoza.student.ui.video.api

import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mmkv.MMKV
import component.bridge.callComponent
import app.json.toJson
import com.valvoza.student.ui.video.api.model.ResourceInfo

object VideoUIApi {
    /* 播放详情跳转 */
    const val MODULE_NAME: String = "video-ui"
    const val ACTION_JUMP_VIDEO: String = "jumpVideo"
    const val KEY_RESOURCE_INFO: String = "resourceInfo"
    const val KEY_RESOURCE_ID: String = "resourceId"
    const val KEY_PARENT_ID: String = "parentId"

    fun jumpVideo(info: ResourceInfo?, callback: ((resourceId: String, parentId: String) -> Unit)? = null) {
        // A null info returns here, so nothing is stored and the callback never runs.
        info ?: return
        // MMKV存下播放源列表
        MMKV.defaultMMKV().encode(KEY_VIDEO_PLAYLIST, info.videoList.toJson())
        // 从ResourceInfo剔除掉播放源列表
        info.videoList = listOf()
        callComponent(MODULE_NAME, ACTION_JUMP_VIDEO, mapOf(KEY_RESOURCE_INFO to info), ActivityUtils.getTopActivity()) { _, result ->
            if (result.isSuccess) {
                // Runs only when result.isSuccess is true, and missing ids arrive as empty strings.
                callback?.invoke(
                    result.getDataItem(KEY_RESOURCE_ID) as String? ?: "",
                    result.getDataItem(KEY_PARENT_ID) as String? ?: ""
                )
            }
        }
    }

    const val KEY_VIDEO_PLAYLIST: String = "extra_video_playlist"

    // 降序
    const val SORT_DESC = "desc"

    // 升序
    const val SORT_ASC = "asc"

    // 默认降序
    const val DEFAULT_SORT_ORDER = SORT_DESC
}
