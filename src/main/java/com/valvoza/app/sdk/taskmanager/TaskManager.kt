/*
 * Keeps one TaskManager that drives two lazily created task controls: one for activities whose
 * class carries ManagedActivity (inner) and one for all other activities (outer). Companion
 * functions are the entry points, and each forwards to the single instance. Before showing,
 * hiding, offsetting or removing the controls, the instance checks TaskConfig flags and the
 * resolved FendeVik info. Audio callbacks write play state into TaskConfig and may replace the
 * stored info when the track changes within the same parent. They then push the update, on the
 * main thread, to the control that matches the current top activity.
 */
package com.valvoza.app.sdk.taskmanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.app.sdk.audio.extensions.toUri
import com.valvoza.app.sdk.taskmanager.config.ManagedActivity
import com.valvoza.app.sdk.taskmanager.config.TaskConfig
import com.valvoza.app.sdk.taskmanager.ext.getParentTitle2
import com.valvoza.app.sdk.taskmanager.ext.registerTaskLifecycle
import com.valvoza.app.sdk.taskmanager.ext.resolveFendeVikInfo
import com.valvoza.app.sdk.taskmanager.ext.toAudioOptions
import com.valvoza.app.sdk.taskmanager.ext.toCourseMetadata
import com.valvoza.app.sdk.taskmanager.ext.toVideoOptions
import com.valvoza.app.sdk.taskmanager.model.TaskModel2
import com.valvoza.app.sdk.taskmanager.presenter.TaskControl
import com.valvoza.app.sdk.taskmanager.presenter.TaskControlInsideImpl
import com.valvoza.app.sdk.taskmanager.presenter.TaskControlOutsideImpl
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.analytics.trackEvent
import com.valvoza.base.tools.ext.runOnMainThread
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import com.valvoza.student.ui.fendevik.api.data.isFromShop

/**
 * 学习任务管理器(依赖上课记录)
 *
 */
class TaskManager private constructor() {

    /**
     * Both start as null and are filled on first use by selectTaskControl; only removeTasks acts
     * on both at once.
     */
    private var outsideControl: TaskControl? = null
    private var insideControl: TaskControl? = null

    companion object {

        /**
         * The custom getter creates the instance on first read, so it never returns null. Reads go
         * through getSynchronizedInstance, so creation happens under the companion's lock.
         */
        private var instance: TaskManager? = null
            get() {
                if (field == null) {
                    field = TaskManager()
                }
                return field
            }

        @Synchronized
        private fun getSynchronizedInstance(): TaskManager {
            // The !! cannot throw, because the getter of instance has just filled the field.
            return instance!!
        }

        /**
         * Forwards to attachContext, which calls hide on the control for isInner and skips the
         * TaskConfig checks that the instance hide method runs.
         */
        fun attachTo(context: Context, isInner: Boolean) {
            getSynchronizedInstance().attachContext(context, isInner)
        }

        /**
         * Registers the task lifecycle callbacks and records the "App#task_floatingwindow" event;
         * every call repeats both steps.
         */
        fun init(application: Application) {
            application.registerTaskLifecycle()
            reportFloatingWindowEvent()
        }

        val isTaskManagerEnabled: Boolean
            get() = TaskConfig.isTaskManagerEnabled()

        fun setWebParam(targetTask: TaskModel2) {
            getSynchronizedInstance().openTaskManager(targetTask)
        }

        fun removeTasks() {
            getSynchronizedInstance().removeTasks()
        }

        /**
         * Enabling removes both controls. Disabling runs hide for the top activity, choosing the
         * inner control when that activity's class carries ManagedActivity; if there is no top
         * activity, nothing else happens.
         */
        fun setFloatingEnabled(enabled: Boolean) {
            TaskConfig.setFloatingEnabled(enabled)

            if (enabled)
                removeTasks()
            else ActivityUtils.getTopActivity()?.apply {
                getSynchronizedInstance().hide(this, this.javaClass.getAnnotation(ManagedActivity::class.java) != null)
            }
        }

        /**
         * context must be an Activity or null because it is cast with as; when it is null, the top
         * activity is used.
         */
        fun hideTaskManager(context: Context? = null) {
            val ac = context as Activity? ?: ActivityUtils.getTopActivity()
            getSynchronizedInstance().hide(ac, ac.javaClass.getAnnotation(ManagedActivity::class.java) != null)
        }

        /**
         * Falls back to the top activity when context is null; the offset is applied only to the
         * outer control.
         */
        fun showTaskManager(context: Context? = null, offsetDp: Int) {
            val ct = context ?: ActivityUtils.getTopActivity()
            getSynchronizedInstance().show(ct, offsetDp)
        }

        fun hideTaskManagerFor(context: Context, isInner: Boolean) {
            getSynchronizedInstance().hide(context, isInner)
        }

        /**
         * This and the next two callbacks forward audio player events to the instance methods with
         * the matching purpose.
         */
        fun onNowPlayingChanged(
            nowPlaying: MediaMetadataCompat,
            parentId: String?,
            appId: String
        ) {
            getSynchronizedInstance().onAudioNowPlayingChanged(
                nowPlaying,
                parentId,
                appId
            )
        }

        fun onPlayStateChanged(playing: Boolean) {
            getSynchronizedInstance().onAudioPlayStateChanged(playing)
        }

        fun onPositionChanged(position: Long, duration: Long) {
            getSynchronizedInstance().onAudioUpdatePosition(position, duration)
        }

        /**
         * Builds a snapshot of the current resource from resolveFendeVikInfo and turns the numeric
         * resourceType into text, so 2 becomes "2". Returns null when no info can be resolved.
         */
        fun getCurrentTaskModel(): TaskModel2? {
            return resolveFendeVikInfo()?.let {
                TaskModel2(
                    it.currentInfo.resourceImg,
                    it.currentInfo.resourceTitle,
                    getParentTitle2(it.currentInfo.resourceType, it),
                    it.currentInfo.resourceId,
                    it.currentInfo.resourceType.toString()
                )
            }
        }

        fun isFloatingWindowShown(): Boolean {
            return TaskConfig.isFloatingWindowShown()
        }

        private fun reportFloatingWindowEvent() {
            trackEvent("App#task_floatingwindow")
        }

    }

    /**
     * Reopens the stored course with autoplay off. It returns early when the stored resource is
     * audio (type 2) and isAudioActive() is true; a null result counts as inactive.
     */
    private fun openTaskManager(targetTask: TaskModel2) {
        resolveFendeVikInfo()?.let { fendeVik ->
            // 资源类型 2:音频
            if (fendeVik.currentInfo.resourceType == 2 && TaskConfig.isAudioActive() == true) return

            // A targetTask whose resourceId differs from the stored current resource is ignored.
            if (targetTask.resourceId != fendeVik.currentInfo.resourceId) return

            // Does nothing when no router is available. Audio and video options are built only
            // when the matching parent info exists; otherwise they stay null.
            CommonUIApi.getRouter()?.also { router ->
                val activity = ActivityUtils.getTopActivity()
                val course = fendeVik.toCourseMetadata()
                val audioOptions = fendeVik.audioParentInfo?.run {
                    toAudioOptions(fendeVik.currentInfo.resourceId)
                }
                val videoOptions = fendeVik.videoParentInfo?.run {
                    toVideoOptions()
                }
                val bigClassInfo = fendeVik.bigClassInfo
                val liveInfo = fendeVik.downloadedLiveInfo
                val isFromShop = fendeVik.isFromShop()
                // Elvis binds tighter than ||, so this reads as (audio isFromCache ?: false) ||
                // (video fromCache ?: false). For example, no audio info with video fromCache true
                // gives true.
                val fromCache = fendeVik.audioParentInfo?.isFromCache ?: false || fendeVik.videoParentInfo?.fromCache ?: false
                val isProList = fendeVik.isProList ?: false
                // The error and complete callbacks are empty, so the outcome of the jump is not
                // acted on here.
                router.jumpToCourse(
                    activity = activity,
                    course = course,
                    options = JumpToCourseOptions(autoPlay = false, audioOptions = audioOptions, videoOptions = videoOptions, bigClassInfo = bigClassInfo, downloadedLiveInfo = liveInfo, isFromShop = isFromShop, fromCache = fromCache, isProList = isProList),
                    error = { },
                    complete = { }
                )
            }

        }
    }

    private fun removeTasks() {
        // Runs on the main thread. runCatching swallows any exception, and an exception from the
        // inside control also skips the outside removal.
        runOnMainThread {
            kotlin.runCatching {
                insideControl?.remove()
                outsideControl?.remove()
            }
        }
    }

    /**
     * Handles a track change in the audio player and keeps the stored info in step with it.
     */
    fun onAudioNowPlayingChanged(
        nowPlaying: MediaMetadataCompat,
        parentId: String?,
        appId: String
    ) {
        // Audio is marked active before any filtering, so callbacks that are later ignored still
        // set it.
        TaskConfig.setAudioActive(true)
        // 资源类型 2:音频
        if (TaskConfig.getFendeVikInfo()?.currentInfo?.resourceType == 2 && TaskConfig.getFendeVikInfo()?.audioParentInfo != null) {
            // Only a track from the same parent as the stored audio counts; a track from another
            // parent leaves the stored info unchanged.
            if (nowPlaying.getString("com.valvoza.app.sdk.audio.metadata..PARENT_ID") != TaskConfig.getFendeVikInfo()?.audioParentInfo?.commonParentInfo?.parentId) {
                return
            }
            // Example: with stored parent P and resource R1, P/R2 continues, while P/R1 or Q/R2
            // returns.
            if (nowPlaying.getString("com.valvoza.app.sdk.audio.metadata..RESOURCE_ID") == TaskConfig.getFendeVikInfo()?.currentInfo?.resourceId)
                return
        } else
            return
        // Missing metadata strings become empty, and the icon URI goes through toUri and then back
        // to a string.
        val resourceId: String = nowPlaying.getString("com.valvoza.app.sdk.audio.metadata..RESOURCE_ID") ?: ""

        val resourceTitle: String = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            ?: ""

        val resourceImg: String =
            nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri()
                .toString()

        val contentAppId = nowPlaying.getString("com.valvoza.app.sdk.audio.metadata..CONTENT_APP_ID")

        // The parent title comes from the previously stored info, not from the track metadata.
        val resourceGroupId = TaskConfig.getFendeVikInfo()?.currentInfo?.parentTitle

        val currentInfo = CurrentInfo(
            appId = appId,
            contentAppId = contentAppId,
            parentId = parentId ?: "",
            parentTitle = resourceGroupId,
            resourceId = resourceId,
            resourceImg = resourceImg,
            resourceTitle = resourceTitle,
            resourceType = 2
        )

        val fendeVikInfo = TaskConfig.getFendeVikInfo()

        // The !! relies on the earlier check, which found stored info with audioParentInfo. The
        // parent info and isProList are kept, and only currentInfo is replaced.
        val audioParentInfo = fendeVikInfo!!.audioParentInfo

        val isProList = fendeVikInfo.isProList

        TaskConfig.setFendeVikInfo(

            FendeVikApi.createFendeVikInfo(
                currentInfo = currentInfo,
                audioParentInfo = audioParentInfo,
                isProList = isProList
            )

        )

        // The top activity decides which control gets the update: inner when its class has
        // ManagedActivity. Nothing is updated when there is no top activity.
        runOnMainThread {
            ActivityUtils.getTopActivity()?.apply {
                selectTaskControl(
                    this.javaClass.getAnnotation(ManagedActivity::class.java) != null
                )?.updateLearnInfo(TaskConfig.getFendeVikInfo()!!)
            }
        }
    }

    /**
     * Stores the flag in TaskConfig first, then updates the control for the top activity on the
     * main thread.
     */
    fun onAudioPlayStateChanged(playing: Boolean) {
        TaskConfig.setAudioPlaying(playing)
        runOnMainThread {
            ActivityUtils.getTopActivity()?.apply {
                selectTaskControl(
                    this.javaClass.getAnnotation(ManagedActivity::class.java) != null
                )?.setPlaying(playing)
            }
        }
    }

    /**
     * Progress updates also mark audio as active, which openTaskManager checks before it reopens
     * an audio course.
     */
    fun onAudioUpdatePosition(position: Long, duration: Long) {
        TaskConfig.setAudioActive(true)
        runOnMainThread {
            ActivityUtils.getTopActivity()?.apply {
                selectTaskControl(
                    this.javaClass.getAnnotation(ManagedActivity::class.java) != null
                )?.updateProgress(position, duration)
            }
        }
    }

    fun attachContext(context: Context, isInner: Boolean) {
        selectTaskControl(isInner)?.hide(context)
    }

    /**
     * Checks run in order. If the floating state is true while the task manager is disabled, or
     * the floating window is shown, both controls are removed and the method returns. If no info
     * resolves, it returns without removing anything. Only then is the outer control offset by
     * offsetDp on the main thread. The return inside TaskConfig.run leaves show itself, because
     * run is inline.
     */
    fun show(context: Context, offsetDp: Int) {
        TaskConfig.run {
            if (getFloatingState().value == true)
                if (!TaskConfig.isTaskManagerEnabled()) {
                    removeTasks()
                    return
                }
        }

        if (isFloatingWindowShown()) {
            removeTasks()
            return
        }

        if (resolveFendeVikInfo() == null) return
        runOnMainThread {
            selectTaskControl(false)?.setBottomOffset(
                context,
                offsetDp
            )
        }

    }

    /**
     * Runs the same checks as show, then calls show on the control for isInner. This happens on
     * the calling thread, not posted to the main thread.
     */
    fun hide(context: Context, isInner: Boolean) {
        TaskConfig.run {
            if (getFloatingState().value == true)
                if (!TaskConfig.isTaskManagerEnabled()) {
                    removeTasks()
                    return
                }
        }
        if (isFloatingWindowShown()) {
            removeTasks()
            return
        }

        if (resolveFendeVikInfo() == null) return
        selectTaskControl(isInner)?.show(context)
    }

    /**
     * Creates each control once and reuses it on later calls. Only non-null values are ever
     * assigned, so the result is not null despite the nullable type.
     */
    private fun selectTaskControl(isInner: Boolean): TaskControl? {
        return if (isInner) {
            if (insideControl == null) {
                insideControl = TaskControlInsideImpl()
            }
            insideControl
        } else {
            if (outsideControl == null) {
                outsideControl = TaskControlOutsideImpl()
            }
            outsideControl
        }
    }

}
