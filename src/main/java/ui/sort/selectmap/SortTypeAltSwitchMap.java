/*
 * Gives each SortType ordinal a case number, DESC 1 and ASC 2, set once when the class loads.
 */
package ui.sort.selectmap;

import com.valvoza.student.SortType;

public final class SortTypeAltSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
    }
}
