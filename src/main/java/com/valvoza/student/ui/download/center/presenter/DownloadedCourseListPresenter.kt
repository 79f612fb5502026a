/*
 * Loads finished downloads from the download API, groups them into list rows and publishes them
 * through LiveData, and also deletes downloaded tasks group by group. getDownloadedList runs its
 * work inside launchTask and groups records that have a top-level parent by topParentId. Records
 * without one become single rows, and the result is both stored in list and posted to
 * downloadedList. State changes arriving through DownloadInfoCallback are forwarded to
 * onDownloadChangeListener, which must be assigned before any callback arrives, just as
 * downloadApi must be set before loading or deleting.
 */
package com.valvoza.student.ui.download.center.presenter

import androidx.lifecycle.MutableLiveData
import app.log.logDebugTagged
import com.valvoza.base.ui.base.BasePresenter
import app.download2.DownloadInfoCallback
import app.course.model.CourseInfo
import app.course.model.DownloadInfoMapper
import com.valvoza.sdk.download.api.DownloadManagerApi
import com.valvoza.sdk.download.model.DownloadInfo
import app.download.model2.DownloadedItem

class DownloadedCourseListPresenter : BasePresenter(), DownloadInfoCallback {
    lateinit var downloadApi: DownloadManagerApi

    var list = ArrayList<DownloadedItem>()

    var downloadedList = MutableLiveData<List<DownloadedItem>>()

    lateinit var onDownloadChangeListener: (DownloadInfo) -> kotlin.Unit

    override fun onDownloadStateChanged(downloadInfo: DownloadInfo) {
        onDownloadChangeListener(downloadInfo)
    }

    /**
     * 删除逻辑
     * ****/
    fun deleteDownloadTaskList(
        delMap: Map<String, MutableList<DownloadInfo>>,
        callback: (Boolean, String) -> kotlin.Unit
    ) {
        logDebugTagged("delMap size: " + delMap.size, TAG)
        // Each map entry is deleted with its own API call, and its key is passed back to callback
        // to show which group the result belongs to.
        for (model in delMap.entries) {
            var delTotalCount = 0
            val delList: ArrayList<CourseInfo> = ArrayList();
            model.value.forEach {
                delList.add(DownloadInfoMapper.toCourseInfo(it))
            }
            downloadApi.deleteDownloadTasks(delList) { isSuccess, _, _, _ ->
                if (isSuccess) {
                    delTotalCount++
                    if (delTotalCount == delList.size) {
                        callback(true, model.key)
                    }
                } else {
                    // A failure reports false for that key at once, without waiting for the
                    // remaining tasks.
                    callback(false, model.key)
                }
            }
        }
    }

    fun getDownloadedList() {
        logDebugTagged(" 已缓存 ", TAG)
        launchTask() {
            val downloadedList = downloadApi.getDownloadedList()

            val sortedMap = mutableMapOf<String, MutableList<DownloadInfo>>()
            logDebugTagged("getDownloadedList result size: " + downloadedList.size, TAG)

            // A fresh list is built on each call, so repeated calls do not accumulate items.
            val list = ArrayList<DownloadedItem>()


            downloadedList?.forEach {
                logDebugTagged(
                    "topParentType: " + it.topParentType +
                            " topParentTitle: " + it.topParentTitle +
                            " topParentId: " + it.topParentId +

                            "  parentType :  " + it.parentType +
                            " parentTitle:  " + it.parentTitle +
                            " parentId： " + it.parentId +

                            "  resType: " + it.resType +
                            "  resTitle: " + it.resTitle +
                            " resId: " + it.resId +

                            " topParentUrl " + it.topParentUrl +
                            "  imageUrl  " + it.imageUrl,
                    TAG
                )

                // A positive topParentType marks a record that has a parent, so records sharing a
                // topParentId collect into one list. mutableMapOf keeps insertion order, so rows
                // follow the order in which each key first appears.
                if (it.topParentType > 0) {
                    if (sortedMap.containsKey(it.topParentId)) {
                        sortedMap[it.topParentId]?.add(it)
                    } else {
                        sortedMap[it.topParentId] = mutableListOf(it)
                    }
                } else {
                    // A record without a parent is keyed by its resId, so a later record with the
                    // same resId replaces the earlier one.
                    sortedMap[it.resId] = mutableListOf(it)
                }
            }
            sortedMap.forEach {
                if (it.value[0].topParentType > 0) {
                    // Grouped row: the size is the sum of fileSize over the group and the count is
                    // the group size. For example, records of 100 and 250 give size 350 and count
                    // 2, with -1 in place of a resource type.
                    val item = DownloadedItem(
                        false, false, it.value.sumOf {
                            it.fileSize
                        },
                        it.value.size,
                        -1,
                        it.value[0].topParentTitle,
                        it.value[0].topParentId,
                        it.value[0].topParentType,
                        it.value[0].appId,
                        it.value
                    )
                    list.add(item)
                } else {
                    // Single row: the count is 1, the record's own fileSize and resType are used,
                    // and the record is passed as singleDownloadInfo instead of a list.
                    val item = DownloadedItem(
                        false, false,
                        it.value[0].fileSize,
                        1,
                        it.value[0].resType,
                        it.value[0].topParentTitle,
                        it.value[0].topParentId,
                        it.value[0].topParentType,
                        it.value[0].appId,
                        singleDownloadInfo = it.value[0]
                    )
                    list.add(item)
                }
            }

            println(" list size: " + list.size)
            // postValue can be called off the main thread; a new list instance is posted each
            // time.
            this@DownloadedCourseListPresenter.list = list
            this@DownloadedCourseListPresenter.downloadedList.postValue(list)
        }

    }


    companion object {
        const val TAG = "DownloadedCourseListPresenter"
    }
}
