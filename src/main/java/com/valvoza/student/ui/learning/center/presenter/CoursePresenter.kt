/*
 * Loads a learner's course data through coroutine-backed API flows and republishes every outcome
 * on a pair of LiveData fields per request kind, one for success and one for failure. Each public
 * loader launches in viewModelScope, collects the API flow, maps the payload into UI models and
 * posts the result wrapped in BaseViewModel.Success, with the page number and the isLoadMore flag
 * so the view can append or replace. Upstream flow errors go to the matching failure LiveData. The
 * calendar loader is the only one that parses raw JSON by hand. The interaction loader flattens
 * several typed lists into one header-separated list.
 */
package com.valvoza.student.ui.learning.center.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseCalendarItemInfo
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInteractionToolsResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.ShopInfo
import com.valvoza.app.sdk.core.service.toFailure
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ext.getShopInfo
import app.shop.homepage.interaction.InteractionItem
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Callers observe the public LiveData fields and then call the loaders; a loader's result reaches
 * only the LiveData pair named for it, so an observer must watch both fields of that pair.
 */
class CoursePresenter : BasePresenter() {

    /**
     * Receives course pages whose last-page flag comes from the server's isLast field, not from
     * the item count.
     */
    val myCourseSuccess =
        MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<CourseResponse.Data.Course>>>()
    /**
     * Filled only by the calendar overload of getClassList; a parse failure there lands in
     * myCourseCalendarError instead.
     */
    val myCourseCalendarSuccess =
        MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<CourseCalendarItemInfo>>>()
    /**
     * The payload type is nullable, so observers must handle a success that carries no shop info.
     */
    val myShopInfoSuccess = MutableLiveData<BaseViewModel.Success<ShopInfo?>>()
    val myOfflineCourseSuccess =
        MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<CourseOffLinesResponse.Data.Course>>>()
    val interactionCourseSuccess =
        MutableLiveData<BaseViewModel.Success<List<InteractionItem>>>()

    /**
     * Failure fields receive only errors the API flow throws upstream of collect, except the
     * calendar field, which also receives parse errors from inside collect.
     */
    val myCourseError = MutableLiveData<BaseViewModel.Failure>()
    val myOfflineCourseError = MutableLiveData<BaseViewModel.Failure>()
    val interactionCourseError = MutableLiveData<BaseViewModel.Failure>()
    val myCourseCalendarError = MutableLiveData<BaseViewModel.Failure>()
    val myShopInfoError = MutableLiveData<BaseViewModel.Failure>()

    /**
     * Fed by the no-argument-date overload of getClassList, which reads the big-class API rather
     * than the learn-center API.
     */
    val classListSuc =
        MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<ClassItemInfo>>>()
    val classListError = MutableLiveData<BaseViewModel.Failure>()

    companion object {
        // Pages are numbered from 1.
        const val DEFAULT_PAGE = 1
        // Serves both as the default request size and as the threshold for the last-page flag in
        // the calendar and big-class loaders.
        const val PAGE_SIZE = 10

        // Default page size for getInteractions, so the first interaction load asks for 2 entries
        // per kind.
        const val DEFAULT_PAGE_SIZE_SMALL = 2
    }

    /**
     * Appends to the caller's list rather than returning a new one; a null data adds nothing.
     */
    private fun formatterData(data: CourseInteractionToolsResponse.Data?, list: MutableList<InteractionItem>) {
        if (data != null) {

            // For each non-empty group a type 0 header item goes in before that group's entries;
            // an empty or null group adds neither header nor entries.
            if (!data.cards.isNullOrEmpty()) {
                list.add(
                    InteractionItem(type = 0, title = "打卡")
                )
            }
            // Group order is fixed: cards (type 2), exam results (4), exercises (6), questions
            // (5), activities (1), communities (3); e.g. 2 cards and 1 question give header, card,
            // card, header, question, which is 5 items.
            data.cards?.forEach { c ->
                list.add(
                    InteractionItem(type = 2, card = c)
                )
            }

            if (!data.examResults.isNullOrEmpty()) {
                list.add(
                    InteractionItem(type = 0, title = "考试")
                )
            }
            data.examResults?.forEach { e ->
                list.add(
                    InteractionItem(type = 4, examRe = e)
                )
            }

            if (!data.exercises.isNullOrEmpty()) {
                list.add(
                    InteractionItem(type = 0, title = "作业")
                )
            }
            data.exercises?.forEach { e ->
                list.add(
                    InteractionItem(type = 6, exercises = e)
                )
            }


            if (!data.questions.isNullOrEmpty()) {
                list.add(
                    InteractionItem(type = 0, title = "问答")
                )
            }
            data.questions?.forEach { q ->
                list.add(
                    InteractionItem(type = 5, question = q)
                )
            }


            if (!data.activities.isNullOrEmpty()) {
                list.add(
                    InteractionItem(type = 0, title = "活动")
                )
            }
            data.activities?.forEach { a ->
                list.add(
                    InteractionItem(type = 1, activity = a)
                )
            }


            if (!data.communities.isNullOrEmpty()) {
                list.add(
                    InteractionItem(type = 0, title = "社群")
                )
            }
            data.communities?.forEach { c ->
                list.add(
                    InteractionItem(type = 3, community = c)
                )
            }
        }
    }

    /**
     * 我的线下课
     */
    @Suppress("DeferredResultUnused")
    fun getOffLineCourses(
        page_index: Int = DEFAULT_PAGE,
        page_size: Int = PAGE_SIZE,
        state: Int = 0,
        isLoadMore: Boolean = false,
        app_Id: String = getShopInfo().first
    ) {
        // The flow's catch only sees exceptions raised upstream of collect; anything thrown inside
        // the collect block is not routed to myOfflineCourseError.
        viewModelScope.launch {
            val flow = LearnCenterApi.getCourseOffLines(page_index, page_size, state, app_Id)
            flow.catch {
                myOfflineCourseError.postValue(it.toFailure())
            }
                .collect {
                    // A response with no payload posts nothing, so the view gets neither success
                    // nor failure for it.
                    it.data?.payload?.let { c ->
                        myOfflineCourseSuccess.postValue(
                            BaseViewModel.Success(
                                BaseViewModel.DataPage(
                                    page_index,
                                    c.list?.size ?: 0 < PAGE_SIZE,
                                    c.list ?: listOf()
                                ),
                                isLoadMore
                            )
                        )
                    }
                }
        }
    }


    /** Drops the requests still running (a new shop load starts after it). */
    fun reset() = viewModelScope.coroutineContext.cancelChildren()

    /**
     * The app id default is read from getShopInfo on each call that omits it.
     */
    fun getShopInfoWithShortCut(app_Id: String = getShopInfo().first) {
        // Hands the call to the base class request helper together with this request's success and
        // failure LiveData.
        request(myShopInfoSuccess, myShopInfoError) {
            LearnCenterApi.getShopInfoWithShortCut(app_Id)
        }
    }

    /**
     * 我的日程
     */
    @Suppress("DeferredResultUnused")
    fun getClassList(
        start_time: String,
        end_time: String,
        page: Int = DEFAULT_PAGE,
        page_size: Int = PAGE_SIZE,
        type: Int = 0,
        isLoadMore: Boolean = false,
        app_Id: String = getShopInfo().first
    ) = viewModelScope.launch {
        val flow =
            LearnCenterApi.getClassList(start_time, end_time, page, page_size, type = type, app_id = app_Id)
        // Exceptions thrown upstream of collect, such as network errors, go here; parse errors
        // inside collect are handled by the try block below.
        flow.catch {
            myCourseCalendarError.postValue(it.toFailure())
        }
            .collect {
                // Unlike the other requests, this posts a success unless an element fails to parse,
                // which posts a failure instead. A missing or non-object payload yields an empty
                // list, which is marked as the last page.
                val list = arrayListOf<CourseCalendarItemInfo>()
                // Each key of the payload object must map to an array of objects; items from all
                // keys are joined into one list in keySet order.
                try {
                (it.data?.payload as? JsonObject)?.let { data ->
                    data.keySet().forEach { key ->
                        data.get(key)?.asJsonArray?.forEach { ls ->
                            ls as JsonObject
                            // id, app_id, start_at, stop_at, room_id, title and resource_type are
                            // read without a has check, so an element missing any of them throws
                            // and the whole page becomes a failure.
                            val itemInfo = CourseCalendarItemInfo().apply {
                                id = ls.get("id").asString
                                appId = ls.get("app_id").asString
                                startTime = ls.get("start_at").asString
                                stopTime = ls.get("stop_at").asString
                                roomId = ls.get("room_id").asString
                                title = ls.get("title").asString
                                resourceType = ls.get("resource_type").asInt
                                // Optional fields are set only when present, so an absent key
                                // leaves the property at the value CourseCalendarItemInfo gives it
                                // by default.
                                if (ls.has("start_hour")) {
                                    startHour = ls.get("start_hour").asString
                                }
                                if (ls.has("stop_hour")) {
                                    stopHour = ls.get("stop_hour").asString
                                }
                                if (ls.has("is_show_timeline")) {
                                    canvasTime = ls.get("is_show_timeline").asBoolean
                                }
                                if (ls.has("alive_state")) {
                                    aliveState = ls.get("alive_state").asInt
                                }
                                // lessThan30m is true only for a before_time from 0 to 1800
                                // inclusive; e.g. 1800 gives true, 1801 or -1 gives false.
                                if (ls.has("before_time")) {
                                    val beforeTime = ls.get("before_time").asInt
                                    lessThan30m = beforeTime in 0..1800
                                }
                                if (ls.has("refused_join_content")) {
                                    refusedJoinContent = ls.get("refused_join_content").asString
                                }
                                if (ls.has("is_close_loop")) {
                                    loopClosed = ls.get("is_close_loop").asInt == 1
                                }
                                if (ls.has("isAllowEnterRoom")) {
                                    allowEnterRoom = ls.get("isAllowEnterRoom").asBoolean
                                }

                                if (ls.has("class_title")) {
                                    classTitle = ls.get("class_title").asString
                                }
                                // When both image keys are present, img_url_compressed is read
                                // second and so overwrites img_url.
                                if (ls.has("img_url")) {
                                    imageUrl = ls.get("img_url").asString
                                }
                                if (ls.has("img_url_compressed")) {
                                    imageUrl = ls.get("img_url_compressed").asString
                                }

                                if (ls.has("play_url")) {
                                    playUrl = ls.get("play_url").asString
                                }
                                if (ls.has("is_lookback")) {
                                    lookBack = ls.get("is_lookback").asInt
                                }

                                if (ls.has("state")) {
                                    state = ls.get("state").asInt
                                }
                                // this is needed because the enclosing method has a parameter also
                                // named type.
                                if (ls.has("type")) {
                                    this.type = ls.get("type").asInt
                                }
                                if (ls.has("role")) {
                                    role = ls.get("role").asInt
                                }
                                if (ls.has("is_living")) {
                                    living = ls.get("is_living").asInt
                                }
                            }
                            list.add(itemInfo)
                        }
                    }
                }
                } catch (e: Exception) {
                    // A single bad element discards every item already parsed for this response.
                    myCourseCalendarError.postValue(e.toFailure())
                    return@collect
                }
                // The last-page test uses PAGE_SIZE, not the requested page_size; e.g. with
                // page_size 20, a response with 15 items is not marked last, because 15 is not
                // below 10.
                myCourseCalendarSuccess.postValue(
                    BaseViewModel.Success(
                        BaseViewModel.DataPage(
                            page,
                            list.size < PAGE_SIZE,
                            list
                        ),
                        isLoadMore
                    )
                )
            }
    }


    /**
     * 大班课列表
     */
    @Suppress("DeferredResultUnused")
    fun getClassList(page: Int = DEFAULT_PAGE, isLoadMore: Boolean = false) {
        viewModelScope.launch {
            // Requests page_size 10 and passes an empty string and 1 as fixed arguments, with the
            // current shop's app id; only the page number varies between calls.
            val flow = BigclassApi.getClassList("", page, 10, 1, getShopInfo().first)
            flow.catch {
                classListError.postValue(it.toFailure())
            }
                .collect {
                    val list = ArrayList<ClassItemInfo>()
                    // A null payload or class list still posts a success, with an empty list that
                    // counts as the last page.
                    it.data?.payload?.classList?.forEach { item ->
                        list.add(ClassItemInfo().apply {
                            classTitle = item.title
                            classImgUrl = item.imgUrlCompressed
                            lessonId = item.id
                            classType = item.classType
                            startTime = item.lessonStartAt
                            endTime = item.lessonStopAt
                            // createTime is filled from the lesson start time, and classId and
                            // lessonId both take the item id.
                            createTime = item.lessonStartAt
                            lessonTitle = item.title
                            lessonState = item.classState
                            // Any nonzero isCloseLoop counts as closed.
                            isLoopClosed = item.isCloseLoop != 0
                            // The 0 to 1800 before-time window applies only when classType is 2;
                            // other class types always get false.
                            isLessThan30m = item.classType == 2 && item.beforeTime in 0..1800
                            isExistLesson = item.isExistLesson
                            appId = item.appId
                            classId = item.id
                            // Missing shop name or logo become empty strings, so views never
                            // receive null for them.
                            shopName = item.shopName ?: ""
                            shopLogo = item.shopLogo ?: ""
                        })
                    }
                    // Last page when fewer than PAGE_SIZE items arrive; e.g. 7 items give true,
                    // and exactly 10 give false even if no more exist, in which case the next load
                    // returns 0 items and sets the flag.
                    classListSuc.postValue(
                        BaseViewModel.Success(
                            BaseViewModel.DataPage(
                                page,
                                list.size < PAGE_SIZE,
                                list
                            ),
                            isLoadMore
                        )
                    )
                }
        }
    }


    /**
     * 互动
     */
    @Suppress("DeferredResultUnused")
    fun getInteractions(
        page: Int = DEFAULT_PAGE,
        page_size: Int = DEFAULT_PAGE_SIZE_SMALL,
        type: Int = 1,
        isLoadMore: Boolean = false,
        app_Id: String = getShopInfo().first
    ) {
        // Interaction results carry no page information, only the list and isLoadMore.
        viewModelScope.launch {
            val flow = LearnCenterApi.getInteractions(page, page_size, type, app_Id)
            flow.catch {
                interactionCourseError.postValue(it.toFailure())
            }
                .collect {
                    val list = arrayListOf<InteractionItem>()
                    // Unlike the course and offline loaders, a missing payload still posts a
                    // success, with an empty list.
                    it.data?.payload?.let { data ->
                        formatterData(data, list)
                    }
                    interactionCourseSuccess.postValue(
                        BaseViewModel.Success(
                            list, isLoadMore
                        )
                    )
                }
        }
    }

    /**
     * 我的课程
     */
    @Suppress("DeferredResultUnused")
    fun getMyCourses(
        page: Int = DEFAULT_PAGE,
        page_size: Int = PAGE_SIZE,
        resource_type: Int = 0,
        is_recent_update: Int = 0,
        alive_state: Int = 0,
        isLoadMore: Boolean = false,
        app_Id: String = getShopInfo().first
    ) {
        // The filter arguments go to getCourses positionally, so their order here must match that
        // API's parameter order.
        viewModelScope.launch {
            val flow = LearnCenterApi.getCourses(
                page,
                page_size,
                resource_type,
                is_recent_update,
                alive_state,
                app_Id
            )
            // As in the other loaders, only upstream exceptions reach myCourseError, and a
            // response without a payload posts nothing.
            flow.catch {
                myCourseError.postValue(it.toFailure())
            }
                .collect { it ->
                    it.data?.payload?.let { c: CourseResponse.Data ->
                        myCourseSuccess.postValue(
                            BaseViewModel.Success(
                                BaseViewModel.DataPage(
                                    page,
                                    c.isLast == 1,
                                    c.list ?: listOf()
                                ),
                                isLoadMore
                            )
                        )
                    }
                }
        }
    }
}
