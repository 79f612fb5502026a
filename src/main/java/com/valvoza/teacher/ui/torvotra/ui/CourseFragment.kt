/*
 * Shows a series class's lessons in an expandable list and shares the activity-scoped
 * LessonsPresenter with the detail page's other tabs. initData builds the adapter and its click
 * handlers, observes the presenter's lesson page and failure, then asks for a single page of up to
 * 1000 lessons. Each answer is regrouped by lesson state, and the presenter's lessonId chooses the
 * group. Failures and the end of loading go back through the presenter's listeners.
 */
package com.valvoza.teacher.ui.torvotra.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bigclass.room2.ClassGroupBuilder
import app.bigclass.room2.ClassListData
import app.bigclass.room2.LessonDetail
import com.lxj.xpopup.XPopup
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.adapter.ExpandableAdapterNew
import com.valvoza.teacher.ui.torvotra.dialog.InstructorDialog
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.presenter.LessonsPresenter

/** 课程表：the series class's lessons grouped by state (上课中, 待开课, 已结束); a lesson enters its room (or its replay, once ended). */
class CourseFragment : BaseLazyFragment() {
    /**
     * Scoped to the activity, so this tab reads the same lessons and detail that the other tabs
     * load.
     */
    private val presenter by lazy { ViewModelProviders.of(requireActivity()).get(LessonsPresenter::class.java) }
    private val listController by lazy { LiveClassListController(requireActivity()) }

    /** The lesson list's adapter; ToggleGroupLambda refreshes a group's rows through it. */
    var adapter: ExpandableAdapterNew? = null

    override fun getLayoutId() = R.layout.torvotra_fragment_course

    override fun initData() {
        val groupAdapter = ExpandableAdapterNew(requireContext())
        adapter = groupAdapter
        groupAdapter.expentClick = ToggleGroupLambda(groupAdapter, this)
        // The lesson is matched by id in presenter.lessons. An unknown id does nothing. When
        // calendarLessonClick returns false, retryAll asks the page to reload.
        groupAdapter.btnJumpClick = { detail ->
            presenter.lessons.firstOrNull { it.lessonId == detail.lessonId }?.let { lesson ->
                if (!listController.calendarLessonClick(lesson)) presenter.retryAll()
            }
        }
        groupAdapter.moreClick = { XPopup.Builder(requireContext()).asCustom(InstructorDialog(requireContext(), it)).show() }
        requireView().findViewById<RecyclerView>(R.id.rv_course).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = groupAdapter
        }
        presenter.lessonsLiveData.observe(viewLifecycleOwner, Observer {
            // The groups are rebuilt from scratch on every answer.
            groupAdapter.mGroups = ClassGroupBuilder.buildClassGroups(toClassListData(it.data), presenter.lessonId)
            groupAdapter.notifyDataChanged()
            if (it.data.isEmpty()) stateViewEmpty() else stateViewContent()
            // Runs after every answer, including an empty one.
            presenter.finish()
        })
        presenter.lessonsFailure.observe(viewLifecycleOwner, Observer { presenter.failure(it) })
        // Page 1 with size 1000, so one request is meant to hold the whole class.
        presenter.loadPage(1, 1000)
    }

    /** The lessons by state: in class (1), waiting (0), ended (2). */
    private fun toClassListData(lessons: List<ClassItemInfo>) = ClassListData().apply {
        // This is null until the detail has arrived; the rows then keep LessonDetail's default
        // attachments and instructors.
        val series = presenter.detailLiveData.value?.data
        lessons.forEach { lesson ->
            val detail = LessonDetail().apply {
                lessonId = lesson.lessonId
                classId = lesson.classId
                notice = lesson.lessonId
                liveRoomUrl = lesson.lessonTitle
                startTime = lesson.startTime
                endTime = lesson.endTime
                platformUser = lesson.platformUser
                // The lesson state travels in pageCount, just as notice carries the lesson id and
                // liveRoomUrl the title.
                pageCount = lesson.lessonState
                // True when there is no replay (a blank play url or a closed loop), the same test
                // LessonsPresenter.buttonStateOf uses for NOREPLAY.
                isPublished = lesson.playUrl.isBlank() || lesson.isLoopClosed
                series?.let { attachments = it.attachments; instructorList = it.instructorList }
            }
            // Any state other than 1 or 2 goes to upcoming, including 0 and unknown values.
            when (lesson.lessonState) {
                1 -> liveList.add(detail)
                2 -> endedList.add(detail)
                else -> upcomingList.add(detail)
            }
        }
    }
}
