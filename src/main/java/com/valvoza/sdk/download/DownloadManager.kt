/*
 * Runs one user's course downloads by pairing engine tasks with stored records. Starting a task
 * saves or merges its record, adds its URL to the in-memory task set and hands the URL to
 * XEDownload. Stop, resume and delete go to the engine by URL and user id and then adjust the
 * records. Engine events arrive in onDownload, which updates the matching records and passes each
 * one to the listener, and the list queries overlay live engine progress through withProgress.
 */
package com.valvoza.sdk.download

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.course.model.CourseInfo
import app.course.model.DownloadInfoMapper
import app.download.DownloadCallback
import app.download2.DownloadInfoCallback
import com.arialyy.aria.core.download.DownloadEntity
import com.valvoza.base.download.XEDownload
import com.valvoza.base.download.XeDownloadEncrypt
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadDatabaseApi
import com.valvoza.sdk.download.model.DownloadInfo
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * One user's downloads: each task runs on XEDownload (Aria) with the user id as its extend field, and its
 * record lives in DownloadInfoDatabase; engine events update the record and reach the listener.
 */
class DownloadManager(
    private val lifecycleOwner: LifecycleOwner?,
    private val userId: String,
    private val listener: DownloadInfoCallback?,
    private val callbackOnMain: Boolean,
) : DownloadManagerApi, DownloadCallback, DefaultLifecycleObserver {

    /**
     * Holds task URLs, matching DownloadInfo.taskKey. The set is synchronized because IO
     * coroutines and caller threads both change it, and taskSet returns the live set itself.
     */
    private val tasks: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    init {
        // Registering here sends every engine event to onDownload; the owner's destroy removes the
        // listener again.
        XEDownload.instance.addListener(this)
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    fun taskSet(): MutableSet<String> = tasks

    override fun onDestroy(owner: LifecycleOwner) {
        XEDownload.instance.removeListener(this)
    }

    override fun start() {
        XEDownload.instance.resumeAllDownloadTask(userId)
    }

    override suspend fun getPlayUrl(url: String): String {
        // Only a finished record counts; for a URL without one, the stream URL itself is returned.
        val info = DownloadDatabaseApi.queryDownloadInfoByUrl(userId, url).firstOrNull { it.completeTime > 0 }
            ?: return url
        val path = XEDownload.instance.getEncryptedPath(info.downloadUrl, userId)
        // The encrypted local file is used only while it still exists, so a deleted file falls
        // back to streaming.
        return if (path != null && File(path).exists()) path else url
    }

    suspend fun startDownload(courseInfo: CourseInfo) {
        val stored = DownloadDatabaseApi.queryDownloadInfoByResIdAndParentIdAndTopParentId(
            userId, courseInfo.resId, courseInfo.parentId, courseInfo.topParentId
        ).firstOrNull()
        val info = stored?.let { DownloadInfoMapper.mergeCourseInfo(it, courseInfo, isReplaceDownloadUrl = true) }
            ?: DownloadInfoMapper.toDownloadInfo(courseInfo)
        info.userId = userId
        // Starting again clears a pause that stopDownloadTask recorded.
        info.pauseByUser = false
        if (stored == null) DownloadDatabaseApi.insertItem(info) else DownloadDatabaseApi.updateItem(info)
        tasks.add(info.taskKey())
        XEDownload.instance.download(info.downloadUrl, userId, info.fileSuffix)
    }

    /** The download engine takes no task without the storage permission: the owner's page asks for it first. */
    override fun addDownloadTask(courseInfo: CourseInfo, onResult: ((Boolean) -> Unit)?) {
        // A Fragment owner gives its activity once attached and an Activity owner is used as it
        // is. Any other owner, including the null that DownloadManagerApiFactory passes, takes the
        // direct path below.
        val activity = (lifecycleOwner as? Fragment)?.activity ?: lifecycleOwner as? Activity
        if (activity != null) return activity.runOnUiThread { DownloadPermissionAction(this, activity, onResult, courseInfo)() }
        GlobalScope.launch(Dispatchers.IO) { startDownload(courseInfo) }
        // On the direct path onResult hears true at once, before the IO coroutine has started the
        // download.
        onResult?.invoke(true)
    }

    override fun stopDownloadTask(courseInfo: CourseInfo) {
        // The engine stops first, then every record with this URL is marked as paused by the user
        // on IO.
        XEDownload.instance.stopSingleTask(courseInfo.downloadUrl, userId)
        GlobalScope.launch(Dispatchers.IO) {
            DownloadDatabaseApi.queryDownloadInfoByUrl(userId, courseInfo.downloadUrl).forEach {
                it.pauseByUser = true
                DownloadDatabaseApi.updateItem(it)
            }
        }
    }

    override fun resumeAllDownloadTask() = XEDownload.instance.resumeAllDownloadTask(userId)

    override fun stopAllDownloadTask() = XEDownload.instance.stopAllDownloadTask(userId)

    /** Cancels the engine tasks of [resId] and drops its records; true when a record existed. */
    suspend fun deleteEntity(userId: String, resId: String, resType: String): Boolean {
        // The userId argument, not the manager's, is used for the lookup and for the engine
        // cancels.
        val infos = DownloadDatabaseApi.queryDownloadInfoByResId(userId, resId)
        infos.forEach {
            XEDownload.instance.cancelSingleTask(it.downloadUrl, userId)
            tasks.remove(it.taskKey())
        }
        DownloadDatabaseApi.deleteItem(userId, resId)
        // The result tells whether records were found before the delete, not whether the delete
        // succeeded.
        return infos.isNotEmpty()
    }

    override fun deleteDownloadTaskList(
        list: List<CourseInfo>,
        callback: (result: Boolean, resId: String, parentId: String, topParentId: String) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            list.forEach { course ->
                val result = runCatching {
                    XEDownload.instance.cancelSingleTask(course.downloadUrl, userId)
                    tasks.remove(course.downloadUrl)
                    DownloadDatabaseApi.deleteItem(userId, course.resId, course.parentId, course.topParentId)
                }.isSuccess
                // The callback runs on the main thread once per course, in list order.
                withContext(Dispatchers.Main) { callback(result, course.resId, course.parentId, course.topParentId) }
            }
        }
    }

    /**
     * A record whose completeTime is still 0 counts as downloading, whether it is paused or not.
     */
    override suspend fun getDownloadingList(): List<DownloadInfo> =
        DownloadDatabaseApi.queryAllDownloadInfo(userId).filter { it.completeTime == 0L }.map(::withProgress)

    override suspend fun getDownloadedList(): List<DownloadInfo> =
        DownloadDatabaseApi.queryAllCompletedDownloadInfo(userId).filter { it.completeTime > 0 }.map(::withProgress)

    override suspend fun getDownloadInfoList(parentId: String?, topParentId: String): List<DownloadInfo> =
        DownloadDatabaseApi.queryDownloadInfoByParentIdAndTopParentId(userId, parentId, topParentId).map(::withProgress)

    override suspend fun queryDownloadList(parentId: String?, topParentId: String): List<DownloadInfo> =
        DownloadDatabaseApi.queryCompletedDownloadInfoByParentIdAndTopParentId(userId, parentId, topParentId)
            .map(::withProgress)

    override suspend fun getDownloadState(resId: String, parentId: String, topParentId: String): DownloadManagerApi.DownloadState {
        val info = DownloadDatabaseApi.queryDownloadInfoByResIdAndParentIdAndTopParentId(userId, resId, parentId, topParentId)
            .firstOrNull() ?: return DownloadManagerApi.DownloadState.UN_START
        // Any unfinished record, paused or failed, reports DOWNLOADING; only a missing record
        // gives UN_START.
        return if (info.completeTime > 0) DownloadManagerApi.DownloadState.COMPLETE else DownloadManagerApi.DownloadState.DOWNLOADING
    }

    private fun withProgress(info: DownloadInfo): DownloadInfo {
        // Without an engine task for the URL, the stored record comes back unchanged.
        val entity = XEDownload.instance.getSingleTaskByUrl(info.downloadUrl, userId) ?: return info
        return DownloadInfoMapper.applyDownloadEntity(info, entity)
    }

    /**
     * An engine event of this user's task: the record takes its progress (and completion time), then the listener,
     * back on the engine's calling thread when that is the main thread (the download pages' views), or on main when asked.
     */
    override fun onDownload(entity: DownloadEntity) {
        // The engine task found for this URL and user must be the event's own task; otherwise the
        // event is dropped.
        if (XEDownload.instance.getSingleTaskByUrl(entity.url, userId)?.id != entity.id) return
        // This is decided on the engine's calling thread, because inside the IO coroutine the
        // looper would never be the main one.
        val onMain = callbackOnMain || Looper.myLooper() == Looper.getMainLooper()
        GlobalScope.launch(Dispatchers.IO) {
            // One URL can match several records, one per parent, and each is updated and reported.
            DownloadDatabaseApi.queryDownloadInfoByUrl(userId, entity.url).forEach { info ->
                DownloadInfoMapper.applyDownloadEntity(info, entity)
                // The 0 check means the completion time, the write and the encryption submit
                // happen once per record, on its first COMPLETE event.
                if (info.downloadState == DownloadInfo.State.COMPLETE && info.completeTime == 0L) {
                    info.completeTime = System.currentTimeMillis()
                    DownloadDatabaseApi.updateItem(info)
                    XeDownloadEncrypt.submit(entity.filePath)
                }
                // With no listener the records are still updated; only the report is skipped.
                val callback = listener ?: return@forEach
                val action = DispatchDownloadStateAction(callback, info, entity)
                if (onMain) withContext(Dispatchers.Main) { action.run() } else action.run()
            }
        }
    }
}
