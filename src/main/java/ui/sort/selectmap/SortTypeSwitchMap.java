/*
 * Turns a SortType ordinal into a case number, DESC 1 and ASC 2; a constant not listed reads as 0.
 */
package ui.sort.selectmap;

import com.valvoza.student.SortType;

public final class SortTypeSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
    }
}
