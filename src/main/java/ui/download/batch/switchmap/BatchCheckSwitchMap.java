/*
 * Two ordinal-indexed tables, filled once at class load, give case numbers for SortType, DESC 1
 * and ASC 2, and for CheckState, UNCHECK 1, CHECKED 2, UN_ENABLED 3.
 */
package ui.download.batch.switchmap;

import com.valvoza.student.SortType;
import com.valvoza.student.ui.download.batch.model.CheckState;

public final class BatchCheckSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState;

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
        // Sized from CheckState.values(), so any CheckState ordinal is in range; a constant not
        // listed below reads as 0.
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState = new int[CheckState.values().length];
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.UNCHECK.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.CHECKED.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.UN_ENABLED.ordinal()] = 3;
    }
}
