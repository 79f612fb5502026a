/*
 * Fetches a paged list of students in the current live room and mutes or unmutes single students.
 * getStudentList reads listType and keyword at call time and posts results to studentPages or
 * failureLiveData. allowTalk and forbidTalk call the server first, then broadcast a matching
 * system action to the room.
 */
package com.valvoza.teacher.ui.galmenix.common.student.presenter

import app.galmenix.scene.roomInfo

import app.galmenix.scene.imController

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import app.prize.model.StudentItem
import com.valvoza.base.tools.exception.ErrorToaster
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.JsonParams
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.common.student.StudentMeetingListType

class StudentMeetingListPresenter(private val liveContext: LiveContext) : BasePresenter() {

    companion object {
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
    }

    val studentPages = MutableLiveData<BaseViewModel.Success<StudentListPage>>()
    val failureLiveData = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Read on every fetch. FORBIDDEN sends true as the last list argument, and any other type
     * sends false.
     */
    var listType = StudentMeetingListType.FORBIDDEN
    var keyword: String? = null

    private val api: GalmeNixApi by lazy { GalmeNixApi() }
    /**
     * Resolved once on first use. Room info must already be set in the context by then, or the
     * non-null assertion throws.
     */
    private val roomInfo: LiveRoomInfo by lazy { liveContext.roomInfo!! }

    data class StudentListPage(
        val totalCount: Int,
        val dataPage: BaseViewModel.DataPage<StudentItem>
    )

    fun getStudentList(
        page: Int = DEFAULT_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isRefresh: Boolean = false
    ) = launchWithState(studentPages, failureLiveData, isRefresh) {
        api.aliveStudentList(
            roomInfo.appId,
            roomInfo.aliveId,
            roomInfo.roomId,
            page,
            pageSize,
            keyword,
            listType == StudentMeetingListType.FORBIDDEN
        )?.run {
            StudentListPage(
                this.count,
                BaseViewModel.DataPage(page, this.list.size >= pageSize, this.list)
            )
        } ?: run {
            // A null response becomes an error with this message rather than an empty page.
            ErrorToaster.throwError("获取学员列表失败")
        }
    }

    fun allowTalk(userId: String): LiveData<Result<Unit>> = launchForResult {
        api.allowUserInfo(
            roomInfo.appId,
            roomInfo.roomId,
            userId
        )
        // This runs only after the server call returns, so other clients hear of the change once
        // the block gets this far.
        liveContext.imController
            .sendSystemAction("cancelForbidUser", JsonParams.jsonObjectOf("user_id" to userId))
    }

    fun forbidTalk(userId: String): LiveData<Result<Unit>> = launchForResult {
        api.forbidUserInfo(
            roomInfo.appId,
            roomInfo.roomId,
            userId
        )
        liveContext.imController
            .sendSystemAction("forbidUserInfo", JsonParams.jsonObjectOf("user_id" to userId))
    }

    class PresenterFactory(private val liveContext: LiveContext) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds this presenter with the given context.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            StudentMeetingListPresenter(liveContext) as T
    }
}
