package com.valvoza.teacher.ui.torvotra.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.binder.CourseListCalendarBinder
import com.valvoza.teacher.ui.torvotra.manager.LiveClassListController
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import com.valvoza.teacher.ui.torvotra.presenter.LessonsPresenter
import me.drakeet.multitype.MultiTypeAdapter

/** 课程表：the series class's lessons; a lesson enters its room (or its replay, once ended). */
class CourseFragment : BaseLazyFragment() {
    private val presenter by lazy { ViewModelProviders.of(requireActivity()).get(LessonsPresenter::class.java) }
    private val listController by lazy { LiveClassListController(requireActivity()) }
    private val adapter = MultiTypeAdapter()

    override fun getLayoutId() = R.layout.torvotra_fragment_course

    override fun initData() {
        adapter.register(ClassItemInfo::class.java, CourseListCalendarBinder { lesson ->
            if (!listController.calendarLessonClick(lesson)) presenter.retryAll()
        })
        requireView().findViewById<RecyclerView>(R.id.rv_course).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        presenter.lessonsLiveData.observe(viewLifecycleOwner, Observer {
            adapter.items = it.data
            adapter.notifyDataSetChanged()
            if (it.data.isEmpty()) stateViewEmpty() else stateViewContent()
            presenter.finish()
        })
        presenter.lessonsFailure.observe(viewLifecycleOwner, Observer { presenter.failure(it) })
        presenter.loadPage(1, 1000)
    }
}
