/*
 * Four ordinal-indexed tables, filled once in the static block at class load, give case numbers
 * for SortType, SelectType and CheckState. The SortType numbering, DESC 1 and ASC 2, appears in
 * two separate tables; SelectType maps SELECT_TYPE_ALL to 1 and SELECT_TYPE_SINGLE to 2;
 * CheckState maps UNCHECK 1, CHECKED 2, UN_ENABLED 3.
 */
package ui.download.batch.switchmap;

import com.valvoza.student.SortType;
import com.valvoza.student.ui.download.batch.cache.SelectType;
import com.valvoza.student.ui.download.batch.model.CheckState;

public final class BatchSelectSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType;
    public static final int[] $SwitchMap$com$valvoza$student$SortType$;
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState;

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
        // The three tables declared without initializers are created here, in order; each is sized
        // from its own enum's values(), so its ordinals stay in bounds.
        $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType = new int[SelectType.values().length];
        $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType[SelectType.SELECT_TYPE_ALL.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType[SelectType.SELECT_TYPE_SINGLE.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$SortType$ = new int[SortType.values().length];
        $SwitchMap$com$valvoza$student$SortType$[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType$[SortType.ASC.ordinal()] = 2;
        // For example, CheckState.CHECKED.ordinal() indexes to 2, while any CheckState not listed
        // stays at the int default 0.
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState = new int[CheckState.values().length];
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.UNCHECK.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.CHECKED.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CheckState[CheckState.UN_ENABLED.ordinal()] = 3;
    }
}
