/*
 * Loads a class's detail and pages of its lessons through BigclassApi, handing each result to
 * request together with a success LiveData and a failure LiveData. The detail answer is mapped
 * into a DetailBean and also stores the description for the detail tab. Lesson rows are parsed
 * from JSON into ClassItemInfo, copied into DetailBean fields reused to carry lesson state, and
 * grouped by start month. The ids must be set before loadPage and onButtonClick read them. A
 * lesson click rebuilds a ClassItemInfo for LiveClassListController, and the page's callbacks are
 * only stored and forwarded.
 */
package com.valvoza.student.ui.bigclass.presenter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.bigclass.lesson.MemberProfile
import app.bigclass.lesson.TitlePair
import app.json.getGson
import com.google.gson.JsonObject
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.CourseDetailResult
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.student.ui.bigclass.dialog.InstructorBean
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.model.DetailBean
import com.valvoza.student.ui.bigclass.model.ExpandableGroupEntityNew
import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * A class's detail page: the class (title, cover, shop, lesson counts, description) and, for a
 * series class, its lesson table grouped by month. The page's tabs share this presenter.
 */
class LessonsPresenter : BasePresenter() {
    /** What a lesson's button does. */
    enum class LessonState { NORMAL, NOREPLAY, REPLAY, FORBIDENTER }

    /**
     * Empty until set; onButtonClick falls back to the lesson's own app id when it is empty, while
     * loadPage sends it unchanged.
     */
    private var appId = ""
    private var classId = ""
    private var lessonId = ""
    /**
     * Holds the class description text that getDetailContent returns; each detail answer
     * overwrites it.
     */
    private var category = ""

    val detailLiveData = MutableLiveData<Success<DetailBean>>()
    val failureLiveData = MutableLiveData<Failure>()
    val lessonsLiveData = MutableLiveData<Success<List<ExpandableGroupEntityNew>>>()
    val lessonsFailure = MutableLiveData<Failure>()

    /** Runs after each detail answer (content or error shown). */
    var onLoaded: (() -> Unit)? = null

    /**
     * Every callback defaults to a no-op, so calls made before the page sets it do nothing.
     */
    private var onExpandChanged: (Boolean) -> Unit = {}
    private var onFinish: () -> Unit = {}
    private var onCoursesCount: (Int) -> Unit = {}
    private var onFailure: (Failure) -> Unit = {}
    private var onRetryAll: () -> Unit = {}
    private var onRetryDetail: () -> Unit = {}
    private var onRefreshFinish: () -> Unit = {}

    fun setAppId(id: String) { appId = id }

    fun setClassId(id: String) { classId = id }

    fun setLessonId(id: String) { lessonId = id }

    fun setCategory(content: String) { category = content }

    /** The class description (rich text) the detail tab shows. */
    fun getDetailContent() = category

    fun setOnExpandChanged(block: (Boolean) -> Unit) { onExpandChanged = block }

    fun setOnFinish(block: () -> Unit) { onFinish = block }

    fun setOnCoursesCount(block: (Int) -> Unit) { onCoursesCount = block }

    fun setOnFailure(block: (Failure) -> Unit) { onFailure = block }

    fun setOnRetryAll(block: () -> Unit) { onRetryAll = block }

    fun setOnRetryDetail(block: () -> Unit) { onRetryDetail = block }

    fun setOnRefreshFinishListener(block: () -> Unit) { onRefreshFinish = block }

    /** A pull on the detail tab reloads the detail; its end is told to the tab. */
    fun getRefreshAction(): (() -> Unit)? = {
        onLoaded = { onRefreshFinish() }
        onRetryDetail()
    }

    fun expandHeader(expand: Boolean) = onExpandChanged(expand)

    fun retryAll() = onRetryAll()

    fun formatTitle(title: String) = title.trim()

    fun requestDetail(appId: String, classId: String) {
        // The role state asks for the student's view; toDetail throws a Failure when the answer
        // holds no data.
        request(detailLiveData, failureLiveData) { toDetail(BigclassApi.courseDetails(appId, classId, STUDENT_ROLE_STATE)) }
    }

    fun loadDetail(appId: String, classId: String) = requestDetail(appId, classId)

    /** One page of the class's lessons, grouped by the month they start in. */
    fun loadPage(page: Int, pageSize: Int) {
        request(lessonsLiveData, lessonsFailure) {
            // Reads the stored appId and classId, not parameters, so they must be set before
            // paging starts.
            val lessons = BigclassApi.lessonList(appId, classId, ALL_STATES, page, pageSize, STUDENT_ROLE_STATE)
            val rows = lessons?.list?.map { toLesson(it) } ?: emptyList()
            // The count falls back to the rows on this page when total is absent, and it is posted
            // through the main Looper, so the callback runs on the main thread.
            onCoursesCount.invokeOnMain(lessons?.total ?: rows.size)
            // take(7) cuts a "yyyy-MM-dd HH:mm:ss" start time to "yyyy-MM", and the title becomes
            // "yyyy年MM月"; a row with an empty start time lands in a group with an empty title.
            // groupBy keeps groups in the order their first row appears.
            rows.groupBy { it.date.take(7) }.map { (month, list) ->
                ExpandableGroupEntityNew(month.replace("-", "年") + if (month.isEmpty()) "" else "月", ArrayList(list))
            }
        }
    }

    fun finish() = onFinish()

    fun failure(failure: Failure) = onFailure(failure)

    /** Ended lessons show their replay (isSelected: there is none); others enter unless the room refuses (isExpanded: it lets in). */
    fun lessonStateOf(detail: DetailBean): LessonState = when (detail.pageIndex) {
        // pageIndex carries lesson_state here: state 2 chooses between replay and no replay, and
        // every other state chooses between entering and being refused.
        LESSON_ENDED -> if (detail.isSelected) LessonState.NOREPLAY else LessonState.REPLAY
        else -> if (detail.isExpanded) LessonState.NORMAL else LessonState.FORBIDENTER
    }

    fun onButtonClick(detail: DetailBean, activity: FragmentActivity) {
        // Reverses the field reuse in toLesson, so the two mappings must change together.
        val lesson = ClassItemInfo().apply {
            appId = this@LessonsPresenter.appId.ifEmpty { detail.activityId }
            classId = this@LessonsPresenter.classId
            lessonId = detail.subscribeId
            // Rows keep the lesson title in priceLabel, so the class title is used only when it is
            // empty.
            lessonTitle = detail.priceLabel.ifEmpty { detail.title }
            classTitle = detail.title
            lessonState = detail.pageIndex
            playUrl = detail.coverUrl
            roomId = detail.liveCount
            role = UserInfo.studentRoleCode()
            isAllowEnterRoom = detail.isExpanded
            rejectContent = detail.remark
            // deleted is 1 exactly when the row was loop closed, which restores that flag.
            isLoopClosed = detail.deleted == 1
        }
        LiveClassListController(activity).calendarLessonClick(lesson)
    }

    private fun toDetail(data: CourseDetailResult.CourseDetailData?): DetailBean {
        // A null answer becomes a Failure with code 1 and an empty message.
        data ?: throw Failure(1, Throwable("no class"), "")
        category = data.description
        return DetailBean().apply {
            title = data.title
            priceLabel = data.title
            coverImage = data.imgUrl
            statusText = data.shopName
            liveRoomUrl = data.shopLogo
            startTime = data.startAt
            endTime = data.stopAt
            viewType = data.lessonCount
            replayCount = data.finishedCount
            pendingCount = data.pendingCount
            teacherName = data.teacherNames
            category = data.description
            date = data.startAt
            time = data.stopAt
            // The teachers fill both the member list and a single instructor group that holds
            // every teacher.
            lessons = ArrayList(data.teachers.map { MemberProfile(it.avatar, it.nickname, UserInfo.Role.Teacher) })
            instructors = arrayListOf(InstructorBean(UserInfo.Role.Teacher, data.teachers.map { TitlePair(it.nickname, it.avatar) }))
        }
    }

    /** A lesson row: its state, whether it can be entered now and whether it has a replay. */
    private fun toLesson(json: JsonObject): DetailBean {
        val item = getGson(true).fromJson(json, ClassItemInfo::class.java)
        return DetailBean().apply {
            subscribeId = item.lessonId
            activityId = item.appId
            title = item.classTitle ?: ""
            priceLabel = item.lessonTitle
            date = item.startTime
            time = item.endTime
            pageIndex = item.lessonState
            isExpanded = item.isAllowEnterRoom
            // A missing or blank play URL, or a closed loop, means no replay.
            isSelected = item.playUrl.isNullOrBlank() || item.isLoopClosed
            coverUrl = item.playUrl ?: ""
            liveCount = item.roomId
            remark = item.rejectContent ?: ""
            deleted = if (item.isLoopClosed) 1 else 0
        }
    }

    /**
     * Posts to a fresh Handler on the main Looper, so the callback runs later, not inside the
     * current call.
     */
    private fun (((Int) -> Unit)).invokeOnMain(value: Int) =
        android.os.Handler(android.os.Looper.getMainLooper()).post { this(value) }

    companion object {
        private const val STUDENT_ROLE_STATE = 1
        private const val ALL_STATES = -1
        private const val LESSON_ENDED = 2
    }
}
