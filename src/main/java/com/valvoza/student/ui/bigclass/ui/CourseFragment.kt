/*
 * Shows the series class's lessons as expandable month groups for the host activity. The fragment
 * shares the activity's LessonsPresenter. It asks that presenter for one large page, puts each
 * result into the adapter, and reports header taps and lesson button taps back to the presenter,
 * which decides what they do.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.adapter.ExpandableAdapterNew
import com.valvoza.student.ui.bigclass.presenter.LessonsPresenter
import kotlinx.android.synthetic.main.bigclass_fragment_course.*

/**
 * 课程表：the series class's lessons by month, each with its enter or replay button.
 */
class CourseFragment : BaseLazyFragment() {
    // Scoped to the activity, so every fragment of that activity that asks for LessonsPresenter
    // gets this same instance and the same LiveData.
    private val presenter by lazy { ViewModelProviders.of(requireActivity()).get(LessonsPresenter::class.java) }

    private val adapter by lazy { ExpandableAdapterNew(requireContext()) }

    /** The lesson list's adapter, for the group expand listener's partial refreshes. */
    fun getFooterAdapter(): ExpandableAdapterNew? = adapter

    override fun getLayoutId() = R.layout.bigclass_fragment_course

    override fun initData() {
        rv_course.layoutManager = LinearLayoutManager(requireContext())
        rv_course.adapter = adapter
        // The presenter receives the opposite of the adapter's current expanded flag, which is the
        // state the header should move to.
        adapter.expentClick = { expanded, _ -> presenter.expandHeader(!expanded) }
        adapter.btnJumpClick = { lesson -> presenter.onButtonClick(lesson, requireActivity()) }
        presenter.lessonsLiveData.observe(viewLifecycleOwner, Observer {
            // The groups are copied into a new list, so the adapter never holds the LiveData's own
            // list.
            adapter.mGroups = ArrayList(it.data)
            adapter.notifyDataChanged()
            if (it.data.isEmpty()) stateViewEmpty() else stateViewContent()
            presenter.finish()
        })
        presenter.lessonsFailure.observe(viewLifecycleOwner, Observer {
            presenter.failure(it)
        })
        // One request of up to 1000 lessons is meant to bring in the whole schedule. This screen
        // never asks for a second page.
        presenter.loadPage(1, 1000)
    }
}
