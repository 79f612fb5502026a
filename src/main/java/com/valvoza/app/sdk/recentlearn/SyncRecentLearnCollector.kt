/*
 * Reconciles a freshly fetched recent-learn course list with the caller's in-memory list.
 * Unavailable courses are removed locally and deleted through RecentLearnManager. Available
 * courses replace any matching local entry and are then all saved.
 */
package com.valvoza.app.sdk.recentlearn

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.flow.FlowCollector

class SyncRecentLearnCollector(private val localList: MutableList<Course>) :
    FlowCollector<CourseListResult.Data?> {
    override suspend fun emit(value: CourseListResult.Data?) {
        // A null result or a null course list becomes empty, so neither branch below runs.
        val list = value?.courses ?: listOf()
        //最新的最近学习课程状态如果不满足条件，则需要从现有数据里移除
        val needRemoveList = list.filter {
            // A course counts as unavailable when status is 0 or any one of these flags equals 1.
            it.status == 0 || it.expiredFlag == 1 || it.lockedFlag == 1
                    || it.refundedFlag == 1 || it.disabledFlag == 1
                    || it.hiddenFlag == 1 || it.deletedFlag == 1 || it.offlineFlag == 1
        }
        if (needRemoveList.isNotEmpty()) {
            localList.removeAll(needRemoveList)
            RecentLearnManager.deleteRecentLearn(needRemoveList)
        }
        if (list.isNotEmpty()) {
            //保存新数据
            val filterList = list.filter {
                // This is the exact complement of the removal filter, so each fetched course lands
                // in exactly one of the two lists.
                it.status != 0 && it.expiredFlag != 1 && it.lockedFlag != 1
                        && it.refundedFlag != 1 && it.disabledFlag != 1 && it.hiddenFlag != 1
                        && it.deletedFlag != 1 && it.offlineFlag != 1
            }
            // Keep the local cover, and the local title/description where the new ones are blank
            if (filterList.isNotEmpty()) {
                filterList.forEach {
                    // The lookup relies on Course equality. Courses not found locally are still
                    // saved below, but they are not added to localList.
                    val index = localList.indexOf(it)
                    if (index != -1) {
                        // The cover always comes from the local copy, even when the fetched course
                        // has its own.
                        it.coverUrl = localList[index].coverUrl
                        if (it.title.isNullOrBlank()) {
                            it.title = localList[index].title
                        }
                        if (it.description.isNullOrBlank()) {
                            it.description = localList[index].description
                        }
                        it.isSynced = true
                        localList[index] = it
                    }
                }
                RecentLearnManager.saveRecentLearn(filterList) //可用学习内容保存
            }
        }
    }
}
