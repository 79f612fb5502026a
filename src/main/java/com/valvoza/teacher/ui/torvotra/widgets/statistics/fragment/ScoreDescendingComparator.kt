/*
 * Orders Answered entries so that those with the greater isStage value come first.
 */
package com.valvoza.teacher.ui.torvotra.widgets.statistics.fragment

import com.valvoza.teacher.ui.torvotra.widgets.statistics.model.StatisticItem.Answered
import java.util.Comparator

class ScoreDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o2 as Answered).isStage, (o1 as Answered).isStage)
}
