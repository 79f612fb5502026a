/*
 * Builds two lookup tables from question kind to case number when the class loads; both give
 * Select 1 and Judgment 2, and any other kind reads 0.
 */
package app.live.statistics;

import com.valvoza.student.ui.bigclass.widgets.statistics.model.StatisticItem;

/***
 * 问题统计
 * */

public final class StatisticQuestionSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question = new int[StatisticItem.Question.values().length];
    /**
     * Final without an initializer, so it must be assigned exactly once, in the static block
     * below.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question$;

    static {
        $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question[StatisticItem.Question.Select.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question[StatisticItem.Question.Judgment.ordinal()] = 2;
        // Created before the two writes that follow, which would otherwise fail on a null array.
        $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question$ = new int[StatisticItem.Question.values().length];
        $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question$[StatisticItem.Question.Select.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$widgets$statistics$model$StatisticItem$Question$[StatisticItem.Question.Judgment.ordinal()] = 2;
    }
}
