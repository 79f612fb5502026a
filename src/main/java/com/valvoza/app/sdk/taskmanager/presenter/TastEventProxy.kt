/*
 * A single lazily created proxy wires a floating task view's callbacks to course navigation,
 * play/pause and closing, and each path records an analytics event under
 * "App#task_floatingwindow". Callers pass the view through attach, which installs a fresh
 * TaskHandleEvent on it and returns the same view for chaining. Navigation and the play/pause
 * decision both read the current info again from resolveFendeVikInfo at click time, and play/pause
 * and close talk to other parts through TaskConfig's shared events.
 */
package com.valvoza.app.sdk.taskmanager.presenter

import com.valvoza.app.sdk.taskmanager.TaskManager
import com.valvoza.app.sdk.taskmanager.config.TaskConfig
import com.valvoza.app.sdk.taskmanager.ext.resolveFendeVikInfo
import com.valvoza.app.sdk.taskmanager.ext.toAudioOptions
import com.valvoza.app.sdk.taskmanager.ext.toCourseMetadata
import com.valvoza.app.sdk.taskmanager.ext.toVideoOptions
import com.valvoza.app.sdk.taskmanager.widget.TaskManagerView
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.student.ui.fendevik.api.data.toAnalyticsOptions

class TastEventProxy {

    fun jumpToCourse() {
        // With no resolvable info, nothing is opened and no callbacks run.
        val fendeVikInfo = resolveFendeVikInfo() ?: return
        // Nothing happens if the router is null. The options disable autoplay, mark the course as
        // cached when either the audio or the video parent says so, treat a null isProList as
        // false, and pass two empty callbacks.
        CommonUIApi.router?.jumpToCourse(
            com.blankj.utilcode.util.a.P(),
            fendeVikInfo.toCourseMetadata(),
            JumpToCourseOptions(
                autoPlay = false,
                audioInfo = fendeVikInfo.audioParentInfo?.toAudioOptions(fendeVikInfo.currentInfo.resourceId),
                videoInfo = fendeVikInfo.videoParentInfo?.toVideoOptions(),
                bigLiveOrderInfo = fendeVikInfo.bigClassInfo,
                downloadedLiveInfo = fendeVikInfo.downloadedLiveInfo,
                isFromCache = fendeVikInfo.audioParentInfo?.isFromCache == true
                        || fendeVikInfo.videoParentInfo?.fromCache == true,
                isProList = fendeVikInfo.isProList == true,
                analyticsOptions = fendeVikInfo.toAnalyticsOptions(),
            ),
            {},
            {}
        )
    }

    fun bindTaskView(taskView: TaskManagerView) {
        // Each bind replaces the view's taskHandleEvent, so binding a view twice leaves only the
        // latest handler.
        taskView.apply {

            // task view 事件回调
            taskHandleEvent = object : TaskManagerView.TaskHandleEvent() {
                override fun onContainerClick() {
                    jumpToCourse()
                    AnalyticsTracker.trackEvent("App#task_floatingwindow", "继续学习")
                }

                override fun onPlayPauseClick() {
                    // Play/pause opens the course instead of toggling only for resource type 2
                    // while TaskConfig has no current task. Otherwise, including when no info
                    // resolves, it posts a null payload to playPauseEvent.
                    if (resolveFendeVikInfo()?.currentInfo?.resourceType == 2 && TaskConfig.currentTask == null) {
                        jumpToCourse()
                    } else {
                        AnalyticsTracker.trackEvent("App#task_floatingwindow", "播放暂停键")
                        TaskConfig.playPauseEvent.postValue(null)
                    }
                }

                override fun close() {
                    // closeEvent is posted before TaskManager.close runs.
                    TaskConfig.closeEvent.postValue(true)
                    TaskManager.close()
                    AnalyticsTracker.trackEvent("App#task_floatingwindow", "关闭")
                }
            }
        }
    }

    companion object {
        /**
         * Held statically and created on the first attach, then reused for every later view.
         */
        private var instance: TastEventProxy? = null

        private fun getOrCreateInstance(): TastEventProxy? {
            if (instance == null) {
                instance = TastEventProxy()
            }
            return instance
        }

        /**
         * Synchronized so that concurrent attach calls cannot create two instances.
         * getOrCreateInstance is only reached through here.
         */
        @Synchronized
        fun attach(taskView: TaskManagerView): TaskManagerView {
            getOrCreateInstance()!!.bindTaskView(taskView)
            return taskView
        }
    }

}
