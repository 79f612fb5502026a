/*
 * Maps each SortType ordinal to a case number, DESC 1 and ASC 2; any constant not listed reads as
 * 0.
 */
package ui.download.batch.selectmap;

import com.valvoza.student.SortType;

public final class SortOnlySwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
    }
}
