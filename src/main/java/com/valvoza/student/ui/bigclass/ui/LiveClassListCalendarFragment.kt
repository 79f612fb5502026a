/*
 * Shows a week calendar and the chosen day's lessons. Selecting a day requests that day's list
 * from this fragment's LivePresenter. Changing the week asks CalendarLessonTextController for the
 * lesson counts between the week's first and last day, which it marks on calendarView. At start it
 * loads the counts for the current week and the lessons of the selected day.
 */
package com.valvoza.student.ui.bigclass.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.onClick
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.binder.CourseListCalendarBinder
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import com.valvoza.student.ui.bigclass.ui.calendar.CalendarLessonTextController
import com.valvoza.student.ui.bigclass.ui.calendar.ValvozaWeekView
import kotlinx.android.synthetic.main.bigclass_fragment_class_calendar.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 班课日历：a week of days, each marked with its number of lessons; the chosen day's lessons below.
 * A lesson enters its room (or its replay, once ended).
 */
class LiveClassListCalendarFragment : BaseLazyFragment() {
    private val presenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }
    private val listController by lazy { LiveClassListController(requireContext()) }
    private val listAdapter = MultiTypeAdapter()

    override fun getLayoutId() = R.layout.bigclass_fragment_class_calendar

    override fun initData() {
        // calendarLessonClick returning false reloads the selected day, so the list shows the
        // server's current state.
        listAdapter.register(ClassItemInfo::class.java, CourseListCalendarBinder { lesson ->
            if (!listController.calendarLessonClick(lesson)) loadDay(calendarView.selectedCalendar)
        })
        rv_calendar.layoutManager = LinearLayoutManager(requireContext())
        rv_calendar.adapter = listAdapter
        calendarView.setWeekView(ValvozaWeekView::class.java)
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {}

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) = loadDay(calendar)
        })
        // The counts are reloaded for every week scrolled into view, not only the first one.
        calendarView.setOnWeekChangeListener { week -> loadCounts(week) }
        iv_pre.onClick { calendarView.scrollToPre() }
        iv_next.onClick { calendarView.scrollToNext() }
        presenter.calendarList.observe(viewLifecycleOwner, Observer {
            listAdapter.items = it.data
            listAdapter.notifyDataSetChanged()
            if (it.data.isEmpty()) stateViewEmpty() else stateViewContent()
        })
        presenter.calendarListError.observe(viewLifecycleOwner, Observer {
            stateViewError(it.code, it.message)
        })
        // The listeners do not fire for the starting week and day, so both are loaded here once.
        loadCounts(calendarView.currentWeekCalendars)
        loadDay(calendarView.selectedCalendar)
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // A retry reloads only the day's list, not the week's counts.
        loadDay(calendarView.selectedCalendar)
    }

    /**
     * Builds the "yyyy-MM-dd" form the requests take, with month and day padded to two digits. For
     * example, month 3 and day 5 become "-03-05" after the year.
     */
    private fun dateOf(day: Calendar) = "%d-%02d-%02d".format(day.year, day.month, day.day)

    private fun loadDay(day: Calendar) {
        // The month label follows the selected day, not the week being shown.
        tv_month.text = getString(R.string.bigclass_calendar_month, day.year, day.month)
        presenter.getCalendarList(dateOf(day))
    }

    private fun loadCounts(week: List<Calendar>) {
        // An empty week would have no first or last day, so nothing is requested for it.
        if (week.isEmpty()) return
        CalendarLessonTextController.requireLessonCount(dateOf(week.first()), dateOf(week.last()), lifecycleScope, calendarView)
    }
}
