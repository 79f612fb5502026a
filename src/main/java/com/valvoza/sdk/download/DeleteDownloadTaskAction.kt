/*
 * Deletes the download entity for one user, resource id and type, then reports the returned flag
 * and keys on the main dispatcher.
 */
package com.valvoza.sdk.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * DeleteDownloadTaskAction：删除下载任务并在主线程回传。
 */
internal class DeleteDownloadTaskAction(
    private val manager: DownloadManager,
    private val userId: String,
    private val resId: String,
    private val resType: String,
    private val onComplete: (isTask: Boolean, userId: String, resId: String, resType: String) -> Unit,
) {

    suspend fun run() {
        val isTask = manager.deleteEntity(userId, resId, resType)
        // run suspends until onComplete has finished there.
        withContext(Dispatchers.Main) { onComplete(isTask, userId, resId, resType) }
    }
}
