/*
 * Three ordinal-indexed lookup tables, filled once in the static block at class load, turn
 * SortType and SelectType constants into case numbers. Two tables repeat the same SortType
 * numbering, DESC 1 and ASC 2; the third gives SELECT_TYPE_ALL 1 and SELECT_TYPE_SINGLE 2.
 */
package ui.download.batch.selectmap;

import com.valvoza.student.SortType;
import com.valvoza.student.ui.download.batch.cache.SelectType;

public final class SortSelectSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType;
    public static final int[] $SwitchMap$com$valvoza$student$SortType$;

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
        // Each table is sized from its own enum's values(), so it must be indexed only by that
        // enum's ordinals.
        $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType = new int[SelectType.values().length];
        $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType[SelectType.SELECT_TYPE_ALL.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$cache$SelectType[SelectType.SELECT_TYPE_SINGLE.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$SortType$ = new int[SortType.values().length];
        $SwitchMap$com$valvoza$student$SortType$[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType$[SortType.ASC.ordinal()] = 2;
    }
}
