/*
 * Presenter for the downloading list that passes user actions to downloadApi and publishes the
 * current downloads through LiveData. Each action converts its DownloadInfo items to CourseInfo
 * with DownloadInfoMapper before calling the api. State changes that arrive through
 * DownloadInfoCallback go to the optional onDownloadStateChanged lambda. downloadApi is lateinit,
 * so it must be assigned before any task method or getDownloadingList runs.
 */
package com.valvoza.student.ui.download.center.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import app.log.logDebugTagged
import app.download2.DownloadInfoCallback
import app.course.model.CourseInfo
import app.course.model.DownloadInfoMapper
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo

class DownloadingCourseListPresenter : BasePresenter(), DownloadInfoCallback {
    /**
     * Filled by postValue, so it can be set from the coroutine started in getDownloadingList.
     */
    val downloadingInfoList = MutableLiveData<MutableList<DownloadInfo>>()
    lateinit var downloadApi: DownloadManagerApi

    /**
     * When left null, state changes are only logged and then dropped.
     */
    var onDownloadStateChanged: ((resourceInfo: DownloadInfo) -> Unit)? = null

    override fun onDownloadStateChanged(resourceInfo: DownloadInfo) {
        logDebugTagged(" onDownloadStateChanged ", TAG)
        onDownloadStateChanged?.invoke(resourceInfo)
    }

    fun addDownloadTask(downloadInfo: DownloadInfo) {
        downloadApi.addDownloadTask(DownloadInfoMapper.toCourseInfo(downloadInfo))
    }

    fun stopDownloadTask(downloadInfo: DownloadInfo) {
        downloadApi.stopDownloadTask(DownloadInfoMapper.toCourseInfo(downloadInfo))
    }

    /**
     * The callback is handed to downloadApi unchanged, so the api decides when and how often it is
     * called.
     */
    fun deleteDownloadTaskList(
        list: List<DownloadInfo>,
        callback: (result: Boolean, resId: String, parentId: String, topParentId: String) -> Unit
    ) {
        // Items are mapped one by one in list order, so the api receives them in the caller's
        // order.
        val downloadInfoList: ArrayList<CourseInfo> = arrayListOf()
        list.forEach {
            downloadInfoList.add(DownloadInfoMapper.toCourseInfo(it))
        }
        downloadApi.deleteDownloadTaskList(downloadInfoList, callback)
    }

    fun resumeAllDownloadTask() {
        downloadApi.resumeAllDownloadTask()
    }

    fun stopAllDownloadTask() {
        downloadApi.stopAllDownloadTask()
    }

    fun getDownloadingList() {
        logDebugTagged(" 正在缓存 ", TAG)
        launch {
            val infoList = downloadApi.getDownloadingList()
            logDebugTagged("getDownloadingList size: ${infoList.size}", TAG)
            // If the api returns null, nothing is posted and observers keep the previous list.
            if (infoList != null) {
                // toMutableList posts a new list, so observers can edit it without touching the
                // api's own list.
                downloadingInfoList.postValue(infoList.toMutableList())
            }
        }
    }

    companion object {
        const val TAG = "Presenter"
    }

}
