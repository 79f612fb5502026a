/*
 * Gives each listed DialogType a case number stored at its ordinal, so a switch can branch on an
 * int array slot instead of on the enum itself.
 */
package app.galmenix.dialog.switchmap;

import com.valvoza.teacher.ui.galmenix.configs.DialogType;

/** Ordinal lookup table for switch statements over {@link DialogType}. */
public final class DialogTypeSwitchMapCopy {
    /**
     * There is one slot per constant, and any constant left unset holds 0, which matches no
     * numbered case.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType = new int[DialogType.values().length];

    static {
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType[DialogType.Whole.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType[DialogType.Beauty.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$DialogType[DialogType.Defin.ordinal()] = 3;
    }
}
