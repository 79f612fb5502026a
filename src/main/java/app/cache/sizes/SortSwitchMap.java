/*
 * Maps each SortType ordinal to a case number, DESC to 1 and ASC to 2, once at class load.
 */
package app.cache.sizes;

import com.valvoza.student.SortType;

public final class SortSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$SortType = new int[SortType.values().length];

    static {
        $SwitchMap$com$valvoza$student$SortType[SortType.DESC.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$SortType[SortType.ASC.ordinal()] = 2;
    }
}
