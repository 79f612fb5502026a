/*
 * Wraps the Aria download library in one process-wide instance that creates, resumes, stops,
 * cancels and queries download tasks, tagging each task with an extend field so that callers
 * passing different `expand` values see only their own tasks. Every lookup goes through
 * getSingleTaskByUrl or a list filter, which reloads each entity by id to compare its extend field
 * with `expand`. Completed files are handed to XeDownloadEncrypt, and cancellation deletes the
 * encrypted copy before Aria drops the task. Aria reports state changes to the annotated on*
 * methods, and each passes the task's entity to every registered listener.
 */
package com.valvoza.base.download

import app.download.DownloadCallback
import app.download.VodTsUrlConverter
import app.log.logDebugTagged
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.common.HttpOption
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadGroupEntity
import com.arialyy.aria.core.download.m3u8.M3U8VodOption
import com.arialyy.aria.core.processor.IKeyUrlConverter
import com.arialyy.aria.core.task.DownloadTask
import java.io.File
import kotlin.LazyThreadSafetyMode

class XEDownload private constructor() {

    /**
     * Listeners are notified in the order they were added, and addListener keeps duplicates out of
     * this list.
     */
    private val listeners = mutableListOf<DownloadCallback>()

    init {
        // Registering here is what lets Aria deliver events to the annotated methods below;
        // because the constructor only runs through the lazy instance, this happens once per
        // process.
        Aria.download(this).register()
    }

    companion object {
        /**
         * SYNCHRONIZED mode builds a single instance even if several threads read it first at the
         * same time, so Aria registration is not repeated.
         */
        val instance: XEDownload by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            XEDownload()
        }

        /**
         * Shared monitor for resume-all, stop, cancel and download, so that a lookup followed by
         * create, resume or cancel is not interleaved with another of these calls; restart,
         * update, retry and removeRecord do not take it.
         */
        val lock = Any()
    }

    fun unRegister() {
        // After this call Aria no longer delivers events to this instance, so listeners receive no
        // further updates.
        Aria.download(this).unRegister()
    }

    /**
     * 恢复所有任务
     */
    fun resumeAllDownloadTask(expand:String) {
        synchronized(lock) {
            val notCompleteTasks = getDownloadingList(expand)
            val canResumeList = mutableListOf<DownloadEntity>()
            notCompleteTasks?.let { notCompleteList ->
                for (download in notCompleteList) {
                    // Only stopped or failed tasks are resumed; waiting or running tasks in the
                    // not-complete list are left as they are.
                    if (download.state == DownloadState.ON_DOWNLOAD_STOP.code()
                        || download.state == DownloadState.ON_DOWNLOAD_FAIL.code()
                    ) {
                        canResumeList.add(download)
                    }
                }

                for (canResume in canResumeList) {
                    val url = canResume.url
                    val filePath = canResume.filePath
                    // The suffix derived from the stored file path picks the branch in
                    // resumeSingleTask, where only the exact string ".m3u8" reattaches the M3U8
                    // VOD option.
                    resumeSingleTask(url,expand, XeDownloadEncrypt.getSubffixByPath(filePath))
                }
            }
        }
    }


    /**
     * 停止所有任务
     */
    fun stopAllDownloadTask(expand:String) {
        synchronized(lock) {
            // Aria's stopAllTask acts on every task, whatever its extend field.
            Aria.download(this).stopAllTask()
        }
    }

    /**
     * 重头开始下载
     */
    fun restartSingleTask(url: String, expand: String) {


        // If no task for this url carries this extend field, the lookup returns null and nothing
        // is restarted.
        val task = getSingleTaskByUrl(url,expand)
        task?.let { taskFound ->
            Aria.download(this).load(taskFound.id).reStart()
        }

    }


    /**
     * 更新下载地址
     */
    fun updateSingleTask(oldUrl: String, newUrl: String,expand: String) {
        val task = getSingleTaskByUrl(oldUrl,expand)
        task?.let { taskFound ->
            Aria.download(this).load(taskFound.id).updateUrl(newUrl).save()
        }

    }

    /**
     * 重试
     */
    fun retrySingleTask(url: String,expand:String) {
        val task = getSingleTaskByUrl(url,expand)
        task?.let { taskFound ->
            Aria.download(this).load(taskFound.id)
                .reTry()
        }

    }


    /**
     * 停止某一任务
     */
    fun stopSingleTask(url: String,expand: String) {
        synchronized(lock) {
            // The lookup happens inside the lock, so a concurrent download or cancel cannot change
            // the task between finding it and stopping it.
            val task = getSingleTaskByUrl(url,expand)
            task?.let { taskFound ->
                Aria.download(this).load(taskFound.id).stop()
            }
        }
    }

    /**
     * 恢复某一任务
     */
    fun resumeSingleTask(url: String,expand:String, subffix: String = ".mp3") {
        val task = getSingleTaskByUrl(url,expand)
        task?.let { taskFound ->
            if (subffix == ".m3u8") {
                Aria.download(this).load(taskFound.id)
                    .option(getHttpOption())
                    .m3u8VodOption(getM3U8Option())
                    .resume()
            } else {
                Aria.download(this).load(taskFound.id)
                    .option(getHttpOption())
                    .resume()
            }


        }



    }

    /**
     * 取消某一任务
     */
    fun cancelSingleTask(url: String,expand:String) {
        logDebugTagged("删除下载任务cancelSingleTask","dev_user")
        synchronized(lock) {
            val task = getSingleTaskByUrl(url,expand)
            task?.let { taskFound ->
                val filePath = taskFound.filePath
                // The encrypted copy is deleted first, and cancel(true) then asks Aria to drop the
                // task together with its downloaded file.
                XeDownloadEncrypt.deleteEncryptFile(filePath)
                Aria.download(this).load(taskFound.id).cancel(true)
            }
        }
    }

    /**
     * 清除所有下载任务
     */
    fun clearDownloadTask(expand: String) {
        // This method takes no lock itself; each cancelSingleTask locks separately, so other
        // locked calls can run between two cancellations.
        val tasks = getAllDownloadList(expand)
        tasks?.let { taskFound ->
            for (task in taskFound) {
                val url = task.url
                cancelSingleTask(url,expand)
            }
        }
    }

    /**
     * 删除下载记录
     */
    fun removeRecordTask(url: String,expand: String) {
        val task = getSingleTaskByUrl(url,expand)
        task?.let { taskFound ->
            Aria.download(this).load(taskFound.id).removeRecord()
        }
    }

    /**
     * 开始下载任务
     */
    fun download(
        url: String,
        expand:String,
        subffix: String = ".mp3"
    ) {

        synchronized(lock) {
            // A blank url returns before any lookup, so no task is created for it.
            if (url.isBlank()) {
                return
            }
            val task = getSingleTaskByUrl(url,expand)

            // No branch handles waiting, running, pre or cancelled states, so requesting a
            // download for such a task does nothing.
            when {
                task == null -> {
                    doRealDownload(url,expand, subffix)
                }
                task.state == DownloadState.ON_DOWNLOAD_COMPLETE.code() -> {
                    // Listeners are told about the completed entity directly, because Aria sends
                    // no new event for a task that is already complete.
                    downloadStateChanged(task)
                    val encryptState = XeDownloadEncrypt.getEncryptFileState(task.filePath)
                    // In FINISH_UNENCRYPT the file is submitted for encryption again; in NOT_EXIST
                    // a new task is created even though the completed record remains; every other
                    // state is ignored.
                    when (encryptState) {
                        ENCRYPTState.FINISH_UNENCRYPT -> {
                            XeDownloadEncrypt.submit(task.filePath)
                        }
                        ENCRYPTState.NOT_EXIST -> {
                            doRealDownload(url,expand, subffix)
                        }
                        else -> {
                            //不处理
                        }
                    }
                }
                task.state == DownloadState.ON_DOWNLOAD_STOP.code() || task.state == DownloadState.ON_DOWNLOAD_FAIL.code() -> {
                    // The caller's suffix, not one derived from the stored path, decides whether
                    // the M3U8 option is reattached.
                    resumeSingleTask(url,expand, subffix)
                }
            }
        }
    }


    fun resumeM3U8Task(url: String,expand:String) {
        val task = getSingleTaskByUrl(url,expand)
        task?.let {
            // Unlike resumeSingleTask, no HttpOption is set here, so the Referer header is not
            // added on this resume.
            Aria.download(this).load(it.id)
                .m3u8VodOption(getM3U8Option())
                .resume()
        }
    }

    /**
     * 获取下载或者下载失败的任务列表
     */
    fun getDownloadingList(expand:String):List<DownloadEntity>?{
        // Each task is reloaded by id to read its extend field, one load per task; the result is
        // null when Aria returns no list.
        return Aria.download(this).allNotCompleteTask?.filter {
           expand ==  Aria.download(this).load( it.id).extendField
        }
    }

    /**
     * 获取已下载任务列表
     */
    fun getCompleteDownloadList(expand:String):List<DownloadEntity>?{
        return Aria.download(this).allCompleteTask?.filter {
            expand ==  Aria.download(this).load( it.id).extendField
        }
    }

    /**
     * 获取所有任务列表
     */
    fun getAllDownloadList(expand:String):List<DownloadEntity>?{
        return Aria.download(this).taskList?.filter {
            expand ==  Aria.download(this).load( it.id).extendField
        }
    }

    /**
     * 获取正在执行的任务列表
     */
    fun getRunningTaskList(expand:String):List<DownloadEntity>?{
        return Aria.download(this).dRunningTask?.filter {
            expand ==  Aria.download(this).load( it.id).extendField
        }
    }

    /**
     * 获取单任务组列表
     */
    fun getTaskGroupList(expand:String):List<DownloadGroupEntity>?{
        return Aria.download(this).groupTaskList?.filter {
            // Group entities are reloaded with loadGroup rather than load, because these ids
            // belong to group tasks.
            expand ==  Aria.download(this).loadGroup( it.id).extendField
        }
    }

    /**
     * 获取正在执行的任务组列表
     */
    fun getRunningGroupList(expand:String):List<DownloadGroupEntity>?{
        return Aria.download(this).dgRunningTask?.filter {
            expand ==  Aria.download(this).loadGroup( it.id).extendField
        }
    }



    /**
     * 获取某个下载的加密文件路径，加密文件不存在时返回原文件路径
     */
    fun getEncryptedPath(url: String,expand: String): String? {
        val task = getSingleTaskByUrl(url,expand)
        // When no task is found the concatenation yields "null.encrypted", which normally does not
        // exist, so the else branch returns null.
        val encryptedPath = task?.filePath + ".encrypted"

        return if (File(encryptedPath).exists()) {
            encryptedPath
        } else {
            val task = getSingleTaskByUrl(url,expand)
            task?.filePath
        }
    }

    /**
     * 通过下载链接url，获取下载的任务Entity
     */
    fun getSingleTaskByUrl(url: String, expand: String): DownloadEntity? {
        // Aria may hold several entities for one url; find returns the first whose extend field
        // equals expand, or null if none does.
        return Aria.download(this).getDownloadEntity(url)?.find {
            expand ==  Aria.download(this).load( it.id).extendField
        }
    }

    private fun doRealDownload(url: String,expand: String, subffix: String = "") {
        val ext = expand
        Aria.download(this)
            .load(url)
            .apply {
                // The save location comes from XeDownloadEncrypt so that onTaskComplete and the
                // encryption checks later work on the same path.
                setFilePath(
                    XeDownloadEncrypt.getDownloadPath(
                        subffix
                    )
                )
                setExtendField(ext)
                // This lets Aria create the task even when another task already records the same
                // file path.
                ignoreFilePathOccupy()
                if (subffix == ".m3u8") {
                    m3u8VodOption(getM3U8Option())
                }
            }
            .option(getHttpOption())
            .create()
    }

    /**
     * 针对不同下载模块的回调监听
     */
    private fun downloadStateChanged(task: DownloadEntity) {
        // Listeners run synchronously on the thread that called this method, in the order they
        // were added.
        for (listener in listeners) {
            listener.onDownload(task)
        }
    }

    private fun getHttpOption(): HttpOption {
        val httpOption = HttpOption()
        // This Referer header goes with every task created by doRealDownload and every resume
        // through resumeSingleTask.
        httpOption.addHeaders(hashMapOf(Pair("Referer", "https://media-server.example")))
        return httpOption
    }

    private fun getM3U8Option(): M3U8VodOption {
        // A new option object is built on each call, so tasks do not share converter instances.
        val option = M3U8VodOption()
        //不使用默认的合并
        option.setUseDefConvert(false)
        //开启边下边看支持
        option.generateIndexFile()
        //默认使用的key url转换器
        option.setKeyUrlConverter(IKeyUrlConverter { _, _, keyUrl -> keyUrl })
        // Key URLs pass through unchanged, while each TS segment URL is rewritten by
        // VodTsUrlConverter.
        option.setVodTsUrlConvert(VodTsUrlConverter())
        return option
    }

    /**
     * 添加下载回调，下载状态发生改变，就通知监听者
     */
    fun addListener(listener: DownloadCallback) {
        // The duplicate check means each listener is notified once per change, however often it is
        // added.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: DownloadCallback) {
        // Removing a listener that was never added is a no-op.
        if (!listeners.contains(listener)) {
            return
        }
        listeners.remove(listener)
    }

    /**
     * 获取下载任务的下载状态
     */
    fun getDownloadStateByUrl(url: String, expand: String): DownloadState {
        val task = getSingleTaskByUrl(url,expand)
        // A missing task and an unrecognised state code both map to UNKNOWN, so callers cannot
        // tell the two apart.
        return when {
            task != null -> {
                return when (task.state) {
                    DownloadState.ON_DOWNLOAD_FAIL.code() -> {
                        DownloadState.ON_DOWNLOAD_FAIL
                    }
                    DownloadState.ON_DOWNLOAD_COMPLETE.code() -> {
                        DownloadState.ON_DOWNLOAD_COMPLETE
                    }
                    DownloadState.ON_DOWNLOAD_STOP.code() -> {
                        DownloadState.ON_DOWNLOAD_STOP
                    }
                    DownloadState.ON_DOWNLOAD_WAIT.code() -> {
                        DownloadState.ON_DOWNLOAD_WAIT
                    }
                    DownloadState.ON_DOWNLOADING.code() -> {
                        DownloadState.ON_DOWNLOADING
                    }
                    DownloadState.ON_DOWNLOAD_PRE.code() -> {
                        DownloadState.ON_DOWNLOAD_PRE
                    }
                    DownloadState.ON_PRE_COMPLETE.code() -> {
                        DownloadState.ON_PRE_COMPLETE
                    }
                    DownloadState.ON_DOWNLOAD_CANCEL.code() -> {
                        DownloadState.ON_DOWNLOAD_CANCEL
                    }
                    else -> {
                        DownloadState.UNKNOWN
                    }
                }
            }
            else -> {
                DownloadState.UNKNOWN
            }
        }
    }

    /**
     * 下载任务被创建
     */
    @Download.onPre
    fun onPre(task: DownloadTask?) {
        // Aria may pass a null task; each event handler ignores it and notifies nobody.
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 任务开始
     */
    @Download.onTaskStart
    fun onTaskStart(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 任务停止
     */
    @Download.onTaskStop
    fun onTaskStop(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 下载任务删除时回调
     */
    @Download.onTaskCancel
    fun onTaskCancel(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 下载任务失败
     */
    @Download.onTaskFail
    fun onTaskFail(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 任务完成
     */
    @Download.onTaskComplete
    fun onTaskComplete(task: DownloadTask?) {
        task?.run {
            // The file is submitted for encryption before listeners hear of completion, so a
            // listener's check of the encryption state already sees the submitted file.
            val filePath = task.filePath
            filePath.run {
                XeDownloadEncrypt.submit(this)
            }
            downloadStateChanged(task.downloadEntity)
        }
    }

    /**
     * 任务预处理
     */
    @Download.onTaskPre
    fun onTaskPre(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 任务恢复下载
     */
    @Download.onTaskResume
    fun onTaskResume(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    /**
     * 任务执行中回调
     */
    @Download.onTaskRunning
    fun onTaskRunning(task: DownloadTask?) {
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

    @Download.onWait
    fun onWait(task: DownloadTask?) {
        // A task queued behind others is also reported, so listeners can show it as waiting.
        task?.let {
            downloadStateChanged(it.downloadEntity)
        }
    }

}
