/*
 * Backs a lesson list screen with a paged lesson query and a lookup of what is needed to start one
 * lesson. Pages go through loadPage into lessonList and lessonListError. currentPage holds the
 * paging position, so a refresh (isLoadMore false) should come before any load-more calls.
 * listLessonState and searchTitle are read on every request, so set them before calling
 * getLessonList. getLessonStartParams resolves the shop app ID, the current unionId, the lesson's
 * users and an H5 token in that order, then picks the teacher and the current student from the
 * users.
 */
package com.valvoza.student.ui.smallclass.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.util.shop.AppIdManager
import com.valvoza.merchant.account.core.user.info.AccountHelper
import com.valvoza.merchant.sdk.core.service.smallclass.LessonInfo
import com.valvoza.merchant.sdk.core.service.smallclass.SmallClassApi

class LessonListPresenter : BaseViewModel() {
    companion object {
        const val FIRST_PAGE = 0
        const val PAGE_SIZE = 10
    }
    val lessonList: MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<LessonInfo>>> = MutableLiveData()
    val lessonListError: MutableLiveData<BaseViewModel.Failure> = MutableLiveData()
    var listLessonState: Int? = null
    var searchTitle: String? = null

    private val api by lazy { SmallClassApi() }
    private var currentPage = FIRST_PAGE

    /**
     *  获取课程列表
     */
    fun getLessonList(isLoadMore: Boolean = false) = loadPage(lessonList, lessonListError, isLoadMore) {
        if (isLoadMore) {
            // Pages are zero-based, and a load-more advances the counter before the request;
            // nothing here moves it back if the request fails.
            currentPage++
        } else {
            currentPage = FIRST_PAGE
        }
        val page = currentPage
        val result = api.listLessons(
            isMyLesson = true,
            listLessonState = listLessonState,
            searchTitle = searchTitle,
            page = page,
            pageSize = PAGE_SIZE
        )
        val dataList: List<LessonInfo> = result?.list ?: emptyList()
        // true once the loaded items reach the reported total
        val noMore = page * PAGE_SIZE + dataList.size >= (result?.total ?: 0)
        // For example, page 2 returning 10 items against a total of 35 gives 20 + 10 = 30 < 35, so
        // hasMore is true. Page 3 returning 5 items gives 35 >= 35, so hasMore is false. A null
        // result counts as a total of 0 and also gives hasMore false.
        BaseViewModel.DataPage(page = page, hasMore = !noMore, data = dataList)
    }

    /**
     * 获取课程启动参数
     */
    fun getLessonStartParams(lesson: LessonInfo): LiveData<Result<LessonStartParams>> = launchForResult {

        val appId = AppIdManager.getAppIdFromPurchaseInfo(lesson.purchaseInfo)
            ?: error("无法获取店铺ID")

        val unionId = AccountHelper.fetchAccountInfo().unionId.takeIf { it.isNotEmpty() }
            ?: throwLessonStartError(
                toast = "无法获取当前用户信息",
                log = "no unionId"
            )

        val users = api.getLessonUsers(
            appId, lesson.lessonId!!, lesson.classId!!
        ) ?: throwLessonStartError(
            toast = "服务器异常",
            log = "no users"
        )

        val token = H5AccountManager
            .loadAccount(appId, false, true)?.token
            ?: throwLessonStartError(
                toast = "无法获取当前用户信息",
                log = "no token"
            )

        var teacherId: String? = null
        var userId: String? = null
        var teacherName: String? = null
        var userName: String? = null

        // Role 0 sets the teacher fields. Role 1 sets the user fields only when its unionId
        // matches the current account. A later match overwrites an earlier one.
        users.forEach { u ->
            when (u.role?.toInt()) {
                0 -> {
                    teacherId = u.userId
                    teacherName = u.userName
                }

                1 -> if (u.unionId == unionId) {
                    userId = u.userId
                    userName = u.userName
                }

                else -> { /* nothing to care */
                }
            }
        }

        // Both ids must be non-empty, while userName and teacherName may stay null.
        teacherId?.takeIf { it.isNotEmpty() } ?: throwLessonStartError(
            toast = "课程暂未安排讲师",
            log = "no teacherId"
        )

        userId?.takeIf { it.isNotEmpty() } ?: throwLessonStartError(
            toast = "无法获取当前用户信息",
            log = "no userId"
        )

        LessonStartParams(
            userId = userId!!,
            token = token,
            userName = userName,
            teacherId = teacherId!!,
            teacherName = teacherName
        )
    }

}
