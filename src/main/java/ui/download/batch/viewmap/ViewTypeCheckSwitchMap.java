/*
 * Two ordinal-indexed tables, filled once at class load, turn a ViewType into a case number,
 * VIEW_HINT 1, VIEW_CHECK 2, VIEW_OPERATION 3, and a CheckState into UNCHECK 1, CHECKED 2,
 * UN_ENABLED 3.
 */
package ui.download.batch.viewmap;

import com.valvoza.student.ui.download.batch.model.CheckState;
import com.valvoza.student.ui.download.batch.operation.ViewType;

public final class ViewTypeCheckSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$operation$ViewType = new int[ViewType.values().length];
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState;

    static {
        $SwitchMap$com$valvoza$student$ui$download$batch$operation$ViewType[ViewType.VIEW_HINT.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$operation$ViewType[ViewType.VIEW_CHECK.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$download$batch$operation$ViewType[ViewType.VIEW_OPERATION.ordinal()] = 3;
        // Created in the static block after the ViewType entries; sized from CheckState.values(),
        // so each CheckState ordinal fits, and any constant not listed stays 0.
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState = new int[CheckState.values().length];
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.UNCHECK.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.CHECKED.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.UN_ENABLED.ordinal()] = 3;
    }
}
