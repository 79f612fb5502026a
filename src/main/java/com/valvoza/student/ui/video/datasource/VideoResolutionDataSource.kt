/*
 * Remembers a VideoResolution for each resource id in a key-value table and reads it back by
 * parsing the stored string with Gson. A missing key and an unparseable value both yield null.
 */
package com.valvoza.student.ui.video.datasource

import com.google.gson.reflect.TypeToken
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.KeyValueTable
import com.valvoza.base.storage.table.StorageTableFactory
import app.json.createGson
import com.valvoza.shop.sdk.media.common.VideoResolution

/**
 * 视频清晰度数据源
 */
object VideoResolutionDataSource {

    private val cache: KeyValueTable by lazy {
        StorageTableFactory.create(Storage.default, "xe_video_course_resolution_record")
    }

    fun getResolution(resourceId: String): VideoResolution? {
        val pref = cache.preferences()

        // getString with a null default returns null for an unknown id, so parsing only runs when
        // something was saved.
        return pref.getString(resourceId, null)?.let {
            try {
                createGson(true).fromJson<VideoResolution>(it, object : TypeToken<VideoResolution>() {}.type)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    fun saveResolution(resourceId: String, resolution: VideoResolution) {
        cache.put(resourceId, resolution)
    }
}
