/*
 * Turns a DialogType into a case number: a switch reads the slot at the constant's ordinal and
 * branches on the stored value.
 */
package app.galmenix.dialog.switchmap;

import com.valvoza.teacher.ui.galmenix.configs.DialogType;

/** Ordinal lookup table for switch statements over {@link DialogType}. */
public final class DialogTypeSwitchMap {
    /**
     * The array is sized from values(), so every ordinal has a slot, and constants not set below
     * stay 0.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType = new int[DialogType.values().length];

    static {
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType[DialogType.Whole.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType[DialogType.Beauty.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType[DialogType.Defin.ordinal()] = 3;
    }
}
