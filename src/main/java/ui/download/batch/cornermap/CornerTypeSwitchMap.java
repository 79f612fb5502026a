/*
 * Maps each CornerType ordinal to a case number: NORMAL 1, TOP_ROUNDED 2, BOTTOM_ROUNDED 3,
 * ALL_ROUNDED 4, filled once at class load.
 */
package ui.download.batch.cornermap;

import com.valvoza.student.ui.download.batch.model.CornerType;

public final class CornerTypeSwitchMap {
    /**
     * Sized by values().length, so any CornerType ordinal stays in bounds; any constant not listed
     * reads as 0.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$download$batch$model$CornerType = new int[CornerType.values().length];

    static {
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CornerType[CornerType.NORMAL.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CornerType[CornerType.TOP_ROUNDED.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CornerType[CornerType.BOTTOM_ROUNDED.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$download$batch$model$CornerType[CornerType.ALL_ROUNDED.ordinal()] = 4;
    }
}
