/*
 * HomePresenter turns HomeApi calls for the home screen into pairs of (result, error), so each
 * method returns instead of throwing. The flow-based methods collect every emission, and only the
 * last emission's parsed data is kept. getMyAllCourseListFlow puts page-1 top courses ahead of the
 * paged course list, which it routes through RecentLearnManager. The methods share no state; each
 * one builds its own local results.
 */
package com.valvoza.student.ui.home.presenter

import android.annotation.SuppressLint
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.home.AppTipResponse
import com.valvoza.merchant.sdk.core.service.home.HomeApi
import com.valvoza.student.ui.home.mode.LiveCourseBean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

class HomePresenter : BasePresenter() {

    /**
     * A success gives (data, null), and any Throwable gives (null, error).
     */
    suspend fun getAppTips(): Pair<AppTipResponse.Data?, Throwable?> {
        var data: Pair<AppTipResponse.Data?, Throwable?> = Pair(null, null)
        try {
            HomeApi.appTips().apply {
                data = Pair(this, null)
            }
        } catch (e: Throwable) {
            data = Pair(null, e)
        }
        return data
    }

    suspend fun getAppTipsFlow(): Pair<AppTipResponse.Data?, Throwable?> {
        var data: Pair<AppTipResponse.Data?, Throwable?> = Pair(null, null)
        try {
            // Each emission overwrites data, so the last value wins; a flow that emits nothing
            // returns (null, null).
            HomeApi.getAppTipsFlow()
                .map { it.data?.parse() }
                .collect {
                    data = Pair(it, null)
                }
        } catch (e: Throwable) {
            data = Pair(null, e)
        }
        return data
    }

    suspend fun getHomeAliveListFlow(): Pair<List<LiveCourseBean>?, Throwable?> {
        var data: Pair<List<LiveCourseBean>?, Throwable?> = Pair(null, null)
        try {
            val liveCourseBeans = mutableListOf<LiveCourseBean>()
            HomeApi.getHomeAliveListFlow()
                .map { it.data?.parse() }
                .collect {
                    // Clearing on each emission keeps only the latest emission's items in the
                    // list.
                    liveCourseBeans.clear()

                    it?.forEach { aliveListBean ->
                        liveCourseBeans.add(LiveCourseBean().apply {
                            // Each null field from the response becomes an empty string, and
                            // aliveState falls back to 0, so every field gets a non-null value.
                            id = aliveListBean.id ?: ""
                            appId = aliveListBean.appId ?: ""
                            roomId = aliveListBean.roomId ?: ""
                            h5Url = aliveListBean.h5Url ?: ""
                            imgUrl = aliveListBean.imgUrl ?: ""
                            title = aliveListBean.title ?: ""
                            startAt = aliveListBean.startAt ?: ""
                            stopAt = aliveListBean.stopAt ?: ""
                            startHour = aliveListBean.startHour ?: ""
                            stopHour = aliveListBean.stopHour ?: ""
                            aliveState = aliveListBean.aliveState ?: 0
                            cUserId = aliveListBean.cUserId ?: ""
                        })
                    }
                }

            // If the flow emitted nothing or sent null data, this returns an empty list rather
            // than null.
            data = Pair(liveCourseBeans, null)
        } catch (e: Throwable) {
            data = Pair(null, e)
        }
        return data
    }

    @SuppressLint("SuspiciousIndentation")
    suspend fun getMyAllCourseListFlow(
        tabType: Int,
        page: Int,
        pageSize: Int,
        isFirstLoad: Boolean = false
    ): Pair<List<Course>?, Throwable?> {
        var data: Pair<List<Course>?, Throwable?> = Pair(null, null)
        try {
            val result = mutableListOf<Course>()

            // Top courses are only loaded for the first page; failures there are ignored
            if (page == 1) {
                val tmpList = mutableListOf<Course>()
                try {
                    HomeApi.fetchTopCourseListFlow(isFirstLoad, tabType)
                        .map { it.data?.parse() }
                        .collect { d ->
                            tmpList.clear()
                            d?.courses?.forEach { topCourse ->
                                tmpList.add(topCourse)
                            }
                        }
                } catch (e: Throwable) {
                    // A top-course failure drops any items collected so far, so page 1 still loads
                    // with the regular courses alone.
                    tmpList.clear()
                }

                // Top courses go first, so on page 1 the result is the top courses followed by the
                // paged courses.
                result.addAll(tmpList)
            }

            val tmpList2 = mutableListOf<Course>()
            HomeApi.getMyAllCourseListFlow(tabType, page, pageSize, isFirstLoad)
                .map { it.data?.parse() }
                .collect { d ->
                    tmpList2.clear()
                    // Missing or empty courses leave tmpList2 empty, and RecentLearnManager is not
                    // called.
                    val tmpList = d?.courses ?: emptyList()
                    if (tmpList.isNotEmpty()) {
                        // isFirstLoad picks the builder: false uses buildRecentLearnList, and true
                        // uses buildFirstLoadRecentLearnList.
                        if (!isFirstLoad) {
                            tmpList2.addAll(RecentLearnManager.buildRecentLearnList("", "", tabType, page, tmpList))
                        } else {
                            tmpList2.addAll(RecentLearnManager.buildFirstLoadRecentLearnList("", "", tabType, page, tmpList))
                        }
                    }
                }
            result.addAll(tmpList2)

            data = Pair(result, null)
        } catch (e: Throwable) {
            // An error in the main course list discards the top courses too and returns (null,
            // error).
            data = Pair(null, e)
        }
        return data
    }
}
