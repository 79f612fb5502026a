/*
 * Syncs the locally stored subtitles of one resource with a freshly fetched list and fetches
 * missing files through the system DownloadManager. compareAndDownloadSubtitles reads the stored
 * rows, builds records for material IDs not yet stored, enqueues their downloads and inserts them,
 * then deletes the rows and files that the new list no longer names. downloadSubtitles enqueues
 * one request per record and registers a one-off receiver. On each completion, that receiver
 * either re-enqueues a failed item or records the downloaded file's path and inserts the record.
 * initialize must run first, since both paths read the lateinit context.
 */
package com.valvoza.sdk.download.subtitle

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import com.valvoza.app.sdk.core.service.consumer.goods.model.VideoSubtitleResponse
import com.valvoza.base.tools.coroutine.launchWithContext
import java.io.File
import java.util.IdentityHashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object SubtitleDownloadManager {
    /**
     * Used for the DownloadManager service, receiver registration and launching inserts; reading
     * it before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    // Counts retries per subtitle across retried downloads, allowing up to 3.
    private val retryCountMap = IdentityHashMap<SubtitleInfo, Int>()

    fun initialize(context: Context) {
        this.context = context
    }

    /**
     * Suspends while the database reads and writes and the file deletes run on Dispatchers.IO.
     */
    suspend fun compareAndDownloadSubtitles(
        resourceId: String,
        goodsId: String,
        ownerId: String?,
        classId: String,
        column_id: String?,
        playSign: String?,
        newSubtitles: List<VideoSubtitleResponse.Subtitle>
    ) {
        // An empty fetched list returns before any query, so stored subtitles and their files are
        // kept rather than deleted.
        if (newSubtitles.isEmpty()) return

        // 在IO线程中执行数据库操作和合并逻辑
        withContext(Dispatchers.IO) {
            // 获取本地当前的字幕信息
            val currentSubtitleInfos = SubtitleInfoApi.querySubtitles(
                resourceId,
                goodsId,
                classId,
                column_id,
                playSign
            )
            // If two stored rows share a materialId, the later one wins; this only matters for the
            // membership test below.
            val subtitleMap = currentSubtitleInfos.associateBy { it.materialId }

            val subtitlesToDownload = mutableListOf<SubtitleInfo>()
            val subtitlesToDelete = mutableListOf<SubtitleInfo>()

            // 遍历新的字幕数据，与本地数据比较
            newSubtitles.forEach { newSubtitle ->
                if (!subtitleMap.containsKey(newSubtitle.material_id)) {
                    // 如果本地没有这个字幕，添加到下载列表
                    val info = SubtitleInfo().apply {
                        // Null response fields become "" or 0. The classId argument fills courseId
                        // while column_id fills classId, and localPath stays unset until the
                        // download completes.
                        this.resourceId = resourceId
                        this.goodsId = goodsId
                        this.courseId = classId
                        this.classId = column_id ?: ""
                        this.sourceId = playSign ?: ""
                        this.materialId = newSubtitle.material_id ?: ""
                        this.title = newSubtitle.title ?: ""
                        this.captionsUrl = newSubtitle.captions_url ?: ""
                        this.createdAt = newSubtitle.created_at ?: ""
                        this.orderWeight = newSubtitle.order_weight ?: 0
                    }
                    subtitlesToDownload.add(info)
                }
            }
            if(subtitlesToDownload.isNotEmpty()) {
                // downloadSubtitles does not suspend and returns right after enqueueing, so
                // completion broadcasts arrive later on the main thread, independent of this
                // coroutine.
                downloadSubtitles(subtitlesToDownload)
            }


            // 找到本地存在但新的字幕数据中没有的字幕，添加到删除列表
            currentSubtitleInfos.forEach { currentSubtitle ->
                if (newSubtitles.none { it.material_id == currentSubtitle.materialId }) {
                    subtitlesToDelete.add(currentSubtitle)
                }
            }



            // 执行插入和删除操作
            if (subtitlesToDownload.isNotEmpty()) {
                // Stores the new records now, without localPath; the receiver later passes the
                // same objects, with localPath set, to insertSubtitle.
                SubtitleInfoApi.insertSubtitles(*subtitlesToDownload.toTypedArray())
            }
            if (subtitlesToDelete.isNotEmpty()) {
                SubtitleInfoApi.deleteSubtitles(*subtitlesToDelete.toTypedArray())
                // 删除字幕文件
                subtitlesToDelete.forEach { subtitle ->
                    val file = File(subtitle.localPath)
                    // The exists check skips rows whose file is already gone.
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }

        }
    }

    /**
     * Each call registers its own receiver, which unregisters itself once every ID enqueued by
     * that call has reported completion.
     */
    fun downloadSubtitles(subtitles: List<SubtitleInfo>) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadIds = mutableListOf<Long>()
        // 创建一个映射，将下载ID绑定到字幕信息
        val subtitleInfoMap = mutableMapOf<Long, SubtitleInfo>()

        subtitles.forEach { subtitle ->
            val url = subtitle.captionsUrl
            // Only the URL ending is checked, so ".../a.srt" gives "<uuid>.srt" while
            // ".../a.srt?t=1" gives "<uuid>.vtt". The random name means a retry never reuses an
            // earlier file name.
            val fileName = "${UUID.randomUUID()}${if (url.endsWith(".srt")) ".srt" else ".vtt"}"
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                // Files land in the app-specific external files directory, under its Downloads
                // subfolder.
                setDestinationInExternalFilesDir(
                    context,
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                setAllowedOverMetered(true)
                setVisibleInDownloadsUi(false)
            }
            val downloadId = downloadManager.enqueue(request)
            downloadIds.add(downloadId)
            // Lets the success branch find which record should receive the file path.
            subtitleInfoMap[downloadId] = subtitle // 将下载ID与字幕信息绑定
        }
        // 注册广播接收器以监听下载完成事件
        val receiver = object : BroadcastReceiver() {
            // IDs from this call whose completion has not been handled yet.
            private val pendingIds = downloadIds.toMutableSet()
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra yields -1, which never matches an enqueued ID, so that broadcast
                // is ignored.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                // ACTION_DOWNLOAD_COMPLETE fires for every download on the device, so only IDs
                // from this call are handled.
                if (downloadIds.contains(downloadId)) {
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val cursor: Cursor = downloadManager.query(query)
                    if (cursor.moveToFirst()) {
                        val status =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        when (status) {
                            DownloadManager.STATUS_FAILED -> {
                                // indexOf maps back to the right record because downloadIds was
                                // filled in the same order as subtitles.
                                val subtitle = subtitles[downloadIds.indexOf(downloadId)]
                                val currentRetryCount = retryCountMap[subtitle] ?: 0
                                // Counts 0, 1 and 2 trigger a retry and become 1, 2 and 3; at 3
                                // the subtitle is abandoned, so it gets at most four attempts.
                                // Each retry registers a new single-ID receiver through
                                // downloadSubtitles.
                                if (currentRetryCount < 3) {
                                    retryCountMap[subtitle] = currentRetryCount + 1
                                    downloadManager.remove(downloadId)
                                    downloadSubtitles(listOf(subtitle))
                                } else {
                                    // Clearing the entry lets a later call for the same instance
                                    // start counting from zero.
                                    retryCountMap.remove(subtitle)
                                    // 删除下载任务
                                    downloadManager.remove(downloadId)
                                }
                            }

                            DownloadManager.STATUS_SUCCESSFUL -> {
                                val uriString =
                                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                                uriString?.let {
                                    val filePath = it.replace("file:///", "")
                                    val subtitleInfo = subtitleInfoMap[downloadId]
                                    subtitleInfo?.localPath = filePath
                                    if (subtitleInfo != null) {
                                        retryCountMap.remove(subtitleInfo)
                                        // The insert is launched through launchWithContext;
                                        // onReceive does not wait for it.
                                        context.launchWithContext {
                                            SubtitleInfoApi.insertSubtitle(subtitleInfo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    cursor.close()
                    // Every handled ID is removed whatever its status, including failures already
                    // re-enqueued under a new ID by another receiver.
                    pendingIds.remove(downloadId)
                    if (pendingIds.isEmpty()) {
                        // Unregisters through the object's context, the same one it was registered
                        // with, rather than the onReceive parameter.
                        SubtitleDownloadManager.context.unregisterReceiver(this)
                    }
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

}
