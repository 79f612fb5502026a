/*
 * Tracks whether a course's download is not started, in progress or complete, relays that to a
 * DownloadProgressListener, and starts or deletes downloads on request. Download manager callbacks
 * for the 720p model's resource id are posted to downloadInfoLiveData and mapped either to
 * listener progress or to a state posted to downloadStateLiveData, whose observer calls onReset,
 * onComplete or onProgress(0). Both LiveData are observed with the lifecycle owner, so listener
 * calls arrive on the main thread while the owner is active. State refreshes run in the owner's
 * lifecycleScope and are started on construction, by setting either course, by setListener and by
 * refresh.
 */
package com.valvoza.app.sdk.download.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.download.config2.DownloadConfig
import app.download.manager.DownloadManagers
import com.valvoza.app.sdk.download.DownloadSDK
import com.valvoza.base.download.DownloadNotice
import com.valvoza.base.log.Logger
import app.ext2.showToast
import com.valvoza.base.tools.string.StringUtils
import com.valvoza.sdk.download.CourseParameterListener
import com.valvoza.sdk.download.DownloadAgencyListener
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadCourseModel
import com.valvoza.sdk.download.model.DownloadInfo
import com.valvoza.student.ui.download.api.DownloadApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * preconditionCallback and interceptDownload are only handed to DownloadPreconditions, where the
 * setters below can replace them later.
 */
class VideoCourseDownloadController(
    private val lifecycleOwner: LifecycleOwner,
    private var listener: DownloadProgressListener?,
    private var autoStart: Boolean = true,
    preconditionCallback: (() -> Unit)? = null,
    interceptDownload: (() -> Boolean)? = null,
    private var onCourseChanged: ((DownloadCourseModel) -> Unit)? = null,
    private val toastEnabled: Boolean = false
) : DownloadAgencyListener, DefaultLifecycleObserver, CourseParameterListener {

    /**
     * Holds the course key of the 720p model last refreshed.
     */
    private var currentCourseId: String? = null

    /**
     * Setting either course starts a refresh, but the refresh always queries course720p, so
     * setting only course1080p re-queries the 720p model.
     */
    var course720p: DownloadCourseModel? = null
        private set(value) {
            field = value
            invalidateDownloadState()
        }
    var course1080p: DownloadCourseModel? = null
        private set(value) {
            field = value
            invalidateDownloadState()
        }

    private val preconditions =
        DownloadPreconditions(
            onPurchaseCourse = preconditionCallback,
            onInterceptDownload = interceptDownload
        )

    /**
     * Created with the controller, on the main thread (the manager observes the owner's lifecycle);
     * this controller is its listener.
     */
    private val downloadApi: DownloadManagerApi =
        DownloadManagers.create(
            DownloadSDK.userIdProvider(),
            lifecycleOwner,
            this,
            true
        )

    private val downloadStateLiveData = MutableLiveData<DownloadManagerApi.DownloadState>()
    private val downloadInfoLiveData = MutableLiveData<DownloadInfo>()

    /**
     * True while a refresh coroutine started by invalidateDownloadState is running.
     */
    private val invalidating = AtomicBoolean(false)

    /**
     * setListener already starts a refresh, so the call at the end usually finds one running and
     * is dropped.
     */
    init {
        setListener(listener)
        downloadStateLiveData.observe(lifecycleOwner) { dispatchDownloadState(it) }
        downloadInfoLiveData.observe(lifecycleOwner) { dispatchDownloadInfo(it) }

        lifecycleOwner.lifecycle.addObserver(this)

        invalidateDownloadState()
    }

    private fun switchCourseId(courseId: String) {
        if (currentCourseId == courseId) return
        currentCourseId = courseId
    }

    /**
     * DOWNLOADING reports 0 because real progress arrives through dispatchDownloadInfo; null and
     * any other state leave the listener untouched.
     */
    private fun dispatchDownloadState(downloadState: DownloadManagerApi.DownloadState?) {
        if (DownloadConfig.DEBUG)
            Logger.i("Update download state: $downloadState", "XEDownload")
        when (downloadState) {
            DownloadManagerApi.DownloadState.UN_START -> listener?.onReset()
            DownloadManagerApi.DownloadState.COMPLETE -> listener?.onComplete()
            DownloadManagerApi.DownloadState.DOWNLOADING -> listener?.onProgress(0)
            else -> {
            }
        }
    }

    /**
     * COMPLETE is routed through downloadStateLiveData so onComplete is called from one place;
     * every state other than PREPARE, DOWNLOADING or COMPLETE resets the listener through
     * UN_START.
     */
    private fun dispatchDownloadInfo(downloadInfo: DownloadInfo) {
        val state = downloadInfo.state
        if (DownloadConfig.DEBUG)
            Logger.i(
                "Update download progress: $state ${downloadInfo.progress}",
                "XEDownload"
            )
        when (state) {
            DownloadInfo.State.PREPARE,
            DownloadInfo.State.DOWNLOADING -> {
                listener?.onProgress(downloadInfo.progress)
            }
            DownloadInfo.State.COMPLETE -> {
                downloadStateLiveData.postValue(DownloadManagerApi.DownloadState.COMPLETE)
            }
            else -> {
                downloadStateLiveData.postValue(DownloadManagerApi.DownloadState.UN_START)
            }
        }
    }

    /**
     * Returns true only when the model has not been started; for a complete or running download it
     * shows a toast, opens the downloads screen on the main thread, and returns false.
     */
    private suspend fun checkDownloadState(model: DownloadCourseModel): Boolean {
        when (invalidateDownloadStateSuspend(model)) {
            DownloadManagerApi.DownloadState.UN_START -> {
                return true
            }
            DownloadManagerApi.DownloadState.COMPLETE,
            DownloadManagerApi.DownloadState.DOWNLOADING -> {
                withContext(Dispatchers.Main) {
                    "该视频已在下载列表".showToast()
                    DownloadApi.openDownloads()
                }
            }
            else -> {}
        }

        return false
    }

    /**
     * Does nothing while course720p is null.
     */
    private fun invalidateDownloadState() {
        val model = course720p ?: return
        switchCourseId(model.getCourseKey())

        // Only one refresh runs at a time; a call that arrives while one is running is dropped,
        // not queued, so setCourses setting both fields may start just one refresh. If the 720p
        // model changed meanwhile, it is refreshed once the running refresh ends.
        if (invalidating.compareAndSet(false, true)) {
            lifecycleOwner.lifecycleScope.launch {
                try {
                    invalidateDownloadStateSuspend(model)
                } catch (t: Throwable) {
                    Logger.error(t)
                }
                invalidating.set(false)
                // Compares by identity, so only a different model object set during the refresh
                // triggers one more pass.
                if (course720p !== model) invalidateDownloadState()
            }
        }
    }

    /**
     * Posts every queried state, so any caller of this method, including download and
     * isDownloadedCourse, also updates the listener.
     */
    private suspend fun invalidateDownloadStateSuspend(model: DownloadCourseModel): DownloadManagerApi.DownloadState {
        return downloadApi.getDownloadState(
            model.getResourceId(),
            model.getAlbumId(),
            model.getColumnId()
        ).also {
            downloadStateLiveData.postValue(it)
        }
    }


    fun refresh() = invalidateDownloadState()

    fun setPreconditionCallback(callback: (() -> Unit)?) {
        preconditions.onPurchaseCourse = callback
    }

    /**
     * Each assignment starts its own refresh; the second is usually dropped by the invalidating
     * guard.
     */
    fun setCourses(model720p: DownloadCourseModel?, model1080p: DownloadCourseModel?) {
        course720p = model720p
        course1080p = model1080p
    }

    /**
     * Acts only when toasts are enabled and the event code equals the DownloadNotice code.
     */
    override fun onDownloadEvent(code: Int) {
        if (!toastEnabled) return
        val notice = DownloadNotice
        if (code == notice.getCode()) {
            notice.getMessage().showToast()
        }
    }

    /**
     * Deletes only the 720p model's task; GlobalScope lets the deletion continue after the owner
     * is destroyed, and a successful delete resets the listener through UN_START.
     */
    fun deleteDownloadTask() {
        val model = course720p ?: return
        GlobalScope.launch {
            downloadApi.deleteDownloadTaskList(listOf(model.courseInfo)) { isDelete, courseId, albumId, columnId ->
                if (isDelete) {
                    "删除成功".showToast()
                    downloadStateLiveData.postValue(DownloadManagerApi.DownloadState.UN_START)
                } else {
                    "删除失败".showToast()
                }
            }
        }
    }

    /**
     * Drops every event when the 720p resource id is null or blank, and drops events for any other
     * resource, including a 1080p model whose resource id differs.
     */
    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        val courseId = StringUtils.nullIfBlank(course720p?.getResourceId()) ?: return

        if (downloadInfo.resourceId != courseId) {
            return
        }
        downloadInfoLiveData.postValue(downloadInfo)
    }

    /**
     * Returns silently for an unknown resolution or an unset model; the state check and
     * preconditions then run on the IO dispatcher.
     */
    fun download(videoResolution: DownloadInfo.VideoResolution) {
        val model = when (videoResolution) {
            DownloadInfo.VideoResolution.R720P -> course720p
            DownloadInfo.VideoResolution.R1080P -> course1080p
            else -> null
        } ?: return

        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Stops here if the download is complete or already running, which was reported to the
            // user inside checkDownloadState.
            if (!checkDownloadState(model)) return@launch

            // Uses the chosen model's app id, resource id, resource type and file size for the
            // precondition check.
            if (!preconditions.check(
                    appId = model.courseInfo.appId,
                    resourceId = model.getResourceId(),
                    resourceType = model.courseInfo.resType,
                    downloadSize = model.getFileSize()
                )
            ) {
                return@launch
            }

            // The toast is shown only when the task was added; a failed add shows nothing.
            downloadApi.addDownloadTask(model.courseInfo) {
                if (it) {
                    if (DownloadConfig.DEBUG)
                        Logger.i("Start download: $model", "XEDownload")
                    "已成功加入下载列表".showToast()
                }
            }
        }
    }

    /**
     * Also posts the state it finds, so the listener receives it even when the model is not the
     * current course.
     */
    suspend fun isDownloadedCourse(model: DownloadCourseModel): Boolean {
        return invalidateDownloadStateSuspend(model) == DownloadManagerApi.DownloadState.COMPLETE
    }

    /**
     * Refreshes right after replacing the listener so the new listener is given the current state.
     */
    fun setListener(listener: DownloadProgressListener?) {
        this.listener = listener

        invalidateDownloadState()
    }

    fun setInterceptDownload(onInterceptDownload: () -> Boolean) {
        preconditions.onInterceptDownload = onInterceptDownload
    }
}
