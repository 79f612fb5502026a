/*
 * Hosts two fragments, a chart and a detail list, inside the widget's layout and feeds both the
 * same StatisticItem. The fragments are added when the view is created and removed when the widget
 * is hidden. bindStatistic stores the item before pushing it, so refresh can resend the last one.
 * The widget takes the CHOICE_QUESTION slot, which is last in BCWidgetOrder.
 */
package com.valvoza.teacher.ui.torvotra.widgets.statistics

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import board.widget.BaseBoardWidget
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetOrder
import com.valvoza.teacher.ui.torvotra.widgets.statistics.fragment.AnswerDetailFragment
import com.valvoza.teacher.ui.torvotra.widgets.statistics.fragment.AnswerStatisticFragment
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem

/** The lecturer's answer statistics of the current question: the options' chart over who answered what. */
class QuestionStatisticWidget(private val lifecycleOwner: LifecycleOwner) : BaseBoardWidget() {
    /**
     * The owner is cast to FragmentActivity, so any other kind of owner throws ClassCastException
     * here.
     */
    private val fragmentManager get() = (lifecycleOwner as FragmentActivity).supportFragmentManager
    private val statisticFragment = AnswerStatisticFragment()
    private val detailFragment = AnswerDetailFragment()
    private var item = StatisticItem()

    override val layoutId get() = R.layout.torvotra_widget_question_statistic

    override val order = BCWidgetOrder.CHOICE_QUESTION

    fun getContentView(): View? = rootView

    override fun onViewCreated() {
        fragmentManager.beginTransaction().replace(R.id.statisticLayout, statisticFragment)
            .replace(R.id.detailLayout, detailFragment).commitNow()
    }

    override fun onHidden() {
        // Allowing state loss lets hiding go through after the activity has saved its state, where
        // a plain commit would throw.
        fragmentManager.beginTransaction().remove(statisticFragment).remove(detailFragment).commitNowAllowingStateLoss()
    }

    fun bindStatistic(item: StatisticItem) {
        this.item = item
        refresh()
    }

    fun refresh() {
        statisticFragment.onMessage(item)
        detailFragment.onMessage(item)
    }
}
