package com.valvoza.sdk.download.api

import app.course.model.CourseInfo
import com.valvoza.sdk.download.model.DownloadInfo

/** One user's course downloads: tasks on the download engine, records in DownloadInfoDatabase. */
interface DownloadManagerApi {

    fun start()

    /** The local file of a finished download of [url], else [url] itself. */
    suspend fun getPlayUrl(url: String): String

    /** Starts [courseInfo]'s download; [onResult] hears true once it is started. */
    fun addDownloadTask(courseInfo: CourseInfo, onResult: ((Boolean) -> Unit)? = null)

    fun stopDownloadTask(courseInfo: CourseInfo)

    fun resumeAllDownloadTask()

    fun stopAllDownloadTask()

    fun deleteDownloadTaskList(
        list: List<CourseInfo>,
        callback: (result: Boolean, resId: String, parentId: String, topParentId: String) -> Unit
    )

    fun deleteDownloadTasks(
        list: List<CourseInfo>,
        callback: (result: Boolean, resId: String, parentId: String, topParentId: String) -> Unit
    ) = deleteDownloadTaskList(list, callback)

    suspend fun getDownloadingList(): List<DownloadInfo>

    suspend fun getDownloadedList(): List<DownloadInfo>

    /** Records under [topParentId], narrowed to [parentId] when it is given. */
    suspend fun getDownloadInfoList(parentId: String?, topParentId: String): List<DownloadInfo>

    /** Finished records under [topParentId], narrowed to [parentId] when it is given. */
    suspend fun queryDownloadList(parentId: String?, topParentId: String): List<DownloadInfo>

    /** Where [resId]'s record under its parents stands: none, running or finished. */
    suspend fun getDownloadState(resId: String, parentId: String, topParentId: String): DownloadState

    /** 单个资源的下载状态 */
    enum class DownloadState { UN_START, COMPLETE, DOWNLOADING }
}

object DownloadManagerApiFactory {
    fun create(userId: String, bUserId: String): DownloadManagerApi =
        com.valvoza.sdk.download.DownloadManager(null, userId, null, false)
}
