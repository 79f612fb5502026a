/*
 * Loads pages of live lessons for a list screen. getLiveList runs a fetch inside the base model's
 * request helper, copies each returned item into a GalmeNixLessonInfo and returns the page as a
 * DataPage. liveList and liveListError are handed to that helper for the outcome. listLessonState
 * is read on every call, so setting it before getLiveList selects which lessons are fetched.
 */
package com.valvoza.teacher.ui.galmenix.list

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BaseViewModel
import app.config.ConfigManager
import com.valvoza.merchant.sdk.core.service.live_new.LiveNewApi
import com.valvoza.teacher.ui.galmenix.list.model.GalmeNixLessonInfo

class GalmeNixListPresenter : BaseViewModel() {

    val liveList = MutableLiveData<Success<DataPage<GalmeNixLessonInfo>>>()
    val liveListError = MutableLiveData<Failure>()

    /**
     * Starts as "action" and is read at each fetch rather than stored per page, so a change
     * affects the next call only.
     */
    var listLessonState = "action"

    fun getLiveList(page: Int = DEFAULT_PAGE, isLoadMore: Boolean = false) {
        request(liveList, liveListError, isLoadMore) {
            val appId = ConfigManager.configInfo.abTestingAppId
            // the flag after the lesson state keeps its default value
            val response =
                LiveNewApi.fetchAliveList(appId, listLessonState, page = page, pageSize = PAGE_SIZE)
            val liveLessonList = mutableListOf<GalmeNixLessonInfo>()
            // A null response gives an empty list, not a failure.
            response?.forEach {
                val liveLesson = GalmeNixLessonInfo()
                liveLesson.appId = it.appId
                liveLesson.aliveId = it.aliveId
                liveLesson.imgUrlCompressed = it.imgUrlCompressed ?: ""
                liveLesson.imgUrl = it.imgUrl
                liveLesson.aliveType = it.aliveType
                liveLesson.viewCont = it.viewCount
                liveLesson.commentCount = it.commentCount
                liveLesson.summary = it.summary
                liveLesson.title = it.title
                liveLesson.zbStartAt = it.zbStartAt
                liveLesson.zbStopAt = it.zbStopAt
                liveLesson.pushState = it.pushState
                liveLesson.rewindTime = it.rewindTime
                liveLesson.appName = it.appName ?: ""
                liveLesson.shopLogo = it.shopLogo ?: ""
                liveLesson.state = it.state
                liveLesson.aliveMode = it.aliveMode
                liveLesson.liveType = it.liveType
                // Only the value 1 counts as on; 0, 2 or any other number gives false.
                liveLesson.roundTableOn = it.isRoundTableOn == 1
                liveLessonList.add(liveLesson)
            }
            DataPage(
                page,
                false,
                liveLessonList
            )
        }
    }

    companion object {
        const val DEFAULT_PAGE = 1
        /**
         * Each request asks for five lessons.
         */
        const val PAGE_SIZE = 5
    }
}
