package com.valvoza.teacher.ui.torvotra.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.bigclass.room2.LessonDetail
import app.json.getGson
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseDetailResult
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.torvotra.dialog.InstructorBean
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import live.board.state.RoomState

/**
 * A class's detail pages (series and single): the class from the server and its lessons, for the
 * lecturer. The pages' tabs share this presenter.
 */
class LessonsPresenter : BasePresenter() {
    /** What a lesson's button does. */
    enum class LessonState { NORMAL, NOREPLAY, REPLAY, FORBIDENTER }

    private var appId = ""
    private var classId = ""
    /** The lesson the page was opened for (its group opens on the lesson table). */
    var lessonId = ""
        private set
    private var courseDetail = ""
    private var retry: (() -> Unit)? = null

    /** The lessons of the class, in start order (a single class has one). */
    var lessons: List<ClassItemInfo> = emptyList()
        private set

    val detailLiveData = MutableLiveData<Success<LessonDetail>>()
    val failureLiveData = MutableLiveData<Failure>()
    val lessonsLiveData = MutableLiveData<Success<List<ClassItemInfo>>>()
    val lessonsFailure = MutableLiveData<Failure>()

    private var onHeadExpanded: (Boolean) -> Unit = {}
    private var onFinish: () -> Unit = {}
    private var onCoursesNumber: (Int) -> Unit = {}
    private var onError: (Failure) -> Unit = {}
    private var onRetryAll: () -> Unit = {}
    private var onRetryDetail: () -> Unit = {}
    private var onRefreshFinish: () -> Unit = {}

    fun setAppId(id: String) { appId = id }
    fun setClassId(id: String) { classId = id }
    fun setLessonId(id: String) { lessonId = id }
    fun setHeadExpandedListener(block: (Boolean) -> Unit) { onHeadExpanded = block }
    fun setFinishListener(block: () -> Unit) { onFinish = block }
    fun setCoursesNumberListener(block: (Int) -> Unit) { onCoursesNumber = block }
    fun setErrorListener(block: (Failure) -> Unit) { onError = block }
    fun setRetryAllListener(block: () -> Unit) { onRetryAll = block }
    fun setRetryDetailListener(block: () -> Unit) { onRetryDetail = block }
    fun setOnRefreshFinish(block: () -> Unit) { onRefreshFinish = block }

    /** The class description (rich text) the detail tab shows. */
    fun setExtraInfo(info: String) { courseDetail = info }
    fun getCourseDetail() = courseDetail

    /** What runs once the next detail answer is shown; taken once. */
    fun retryAction(): (() -> Unit)? = retry.also { retry = null }

    /** A pull on the detail tab reloads the detail; its end is told to the tab. */
    fun getRefreshAction(): (() -> Unit)? = {
        retry = { onRefreshFinish() }
        onRetryDetail()
    }

    fun expandHead(expand: Boolean) = onHeadExpanded(expand)
    fun retryAll() = onRetryAll()
    fun finish() = onFinish()
    fun failure(failure: Failure) = onError(failure)

    fun formatTitle(title: String) = title.trim()

    fun loadDetail(appId: String, classId: String) {
        this.appId = appId
        this.classId = classId
        request(detailLiveData, failureLiveData) { toDetail(BigclassApi.courseDetails(appId, classId, ROLE_STATE)) }
    }

    /** The single class's page: its detail and its one lesson, which the button acts on. */
    fun load(appId: String, classId: String) {
        this.appId = appId
        this.classId = classId
        request(detailLiveData, failureLiveData) {
            val detail = toDetail(BigclassApi.courseDetails(appId, classId, ROLE_STATE))
            lessons = fetchLessons(1, 1)
            lessons.firstOrNull()?.let {
                detail.dateText = it.startTime
                detail.timeText = it.endTime
                detail.lessonName = it.lessonTitle
            }
            detail
        }
    }

    /** One page of the series class's lessons; the count goes to the header. */
    fun loadPage(page: Int, pageSize: Int) {
        request(lessonsLiveData, lessonsFailure) { fetchLessons(page, pageSize).also { lessons = it } }
    }

    private suspend fun fetchLessons(page: Int, pageSize: Int): List<ClassItemInfo> {
        val data = BigclassApi.lessonList(appId, classId, ALL_STATES, page, pageSize, ROLE_STATE)
        val rows = data?.list.orEmpty().map { getGson(true).fromJson(it, ClassItemInfo::class.java) }
        val total = data?.total ?: rows.size
        android.os.Handler(android.os.Looper.getMainLooper()).post { onCoursesNumber(total) }
        return rows
    }

    /** Ended lessons show their replay (if any); others enter unless the room refuses. */
    fun buttonStateOf(data: LessonDetail): LessonState {
        val lesson = lessons.firstOrNull() ?: return LessonState.FORBIDENTER
        return when {
            lesson.lessonState == LESSON_ENDED ->
                if (lesson.playUrl.isBlank() || lesson.isLoopClosed) LessonState.NOREPLAY else LessonState.REPLAY
            lesson.lessonState == LESSON_IN_CLASS || lesson.isLessThan30m -> LessonState.NORMAL
            else -> LessonState.FORBIDENTER
        }
    }

    fun onBtnClick(data: LessonDetail, activity: FragmentActivity) {
        val lesson = lessons.firstOrNull() ?: return
        lesson.classTitle = data.shareUrl
        lesson.role = UserInfo.teacherRoleCode
        LiveClassListController(activity).calendarLessonClick(lesson)
    }

    private fun toDetail(data: CourseDetailResult.CourseDetailData?): LessonDetail {
        data ?: throw ValvozaException(1, "班课不存在")
        val teachers = ArrayList(data.teachers.map {
            RoomState().apply { role = UserInfo.Role.Teacher; roomName = it.nickname; roomId = it.avatar }
        })
        return LessonDetail().apply {
            classId = data.classId
            shareUrl = data.title
            className = data.title
            coverUrl = data.imgUrl
            imageUrl = data.imgUrl
            teacherName = data.shopName
            liveId = data.shopName
            replayUrl = data.shopLogo
            version = data.lessonCount
            extraInfo = data.description
            subtitle = data.teacherNames
            dateText = data.startAt
            timeText = data.stopAt
            attachments = teachers
            instructorList = arrayListOf(InstructorBean(UserInfo.Role.Teacher, teachers))
        }
    }

    companion object {
        private const val ROLE_STATE = UserInfo.teacherRoleCode
        private const val ALL_STATES = -1
        private const val LESSON_IN_CLASS = 1
        private const val LESSON_ENDED = 2
    }
}
