/*
 * Holds one question's statistics and shows them in a single panel widget created on demand.
 * showStatistic swaps in a whole item and addAnswer appends one answer; both rebind the widget,
 * while reset removes the widget and clears the item.
 */
package question.statistic

import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import app.ext2.setMargins
import app.ext2.setLayoutWidth
import com.valvoza.teacher.ui.torvotra.im.LiveIM
import com.valvoza.teacher.ui.torvotra.widgets.BCWidgetPanel
import com.valvoza.teacher.ui.torvotra.widgets.statistics.QuestionStatisticWidget
import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem
import ui.dpFloatToPx

class QuestionStatisticManager(
    private val lifecycleOwner: LifecycleOwner,
    private val panel: BCWidgetPanel,
    private val liveIM: LiveIM,
    private val appId: String,
    private val lessonId: String,
) {
    var statisticItem = StatisticItem()

    /**
     * Reuses the first statistics widget already on the panel; only a newly added one gets the 320
     * dp width and 16 dp vertical margins.
     */
    private fun getOrCreateWidget(): QuestionStatisticWidget {
        var widget = panel.getFirstWidget(QuestionStatisticWidget::class)
        if (widget == null) {
            widget = QuestionStatisticWidget(lifecycleOwner)
            panel.addWidget(widget, Gravity.CENTER)
            widget.getContentView()?.setLayoutWidth(dpFloatToPx(320f))
            widget.getContentView()?.setMargins(top = dpFloatToPx(16f), bottom = dpFloatToPx(16f))
        }
        return widget
    }

    fun addAnswer(data: StatisticItem.Answered) {
        // An answer equal to one already held is ignored, so a repeated delivery adds no duplicate
        // row and causes no rebind.
        if (statisticItem.answered.contains(data)) {
            return
        }
        data.fillFromItem(statisticItem)
        // Builds a new list rather than appending to the old one.
        statisticItem.answered = statisticItem.answered.plus(data).toMutableList()
        getOrCreateWidget().bindStatistic(statisticItem)
    }

    fun showStatistic(data: StatisticItem) {
        statisticItem = data
        getOrCreateWidget().bindStatistic(data)
    }

    fun reset() {
        panel.removeWidgets(QuestionStatisticWidget::class)
        statisticItem.clear()
    }

    fun refreshWidget() {
        getOrCreateWidget().refresh()
    }
}
