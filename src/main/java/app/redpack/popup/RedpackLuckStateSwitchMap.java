/*
 * Maps the three listed RedpackDialogLuckFragment.State constants to case numbers through their
 * ordinals, so a switch on the state reads one array slot.
 */
package app.redpack.popup;

import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackDialogLuckFragment;

/** Ordinal lookup table for switch statements over {@link RedpackDialogLuckFragment.State}. */
public final class RedpackLuckStateSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$popup$RedpackDialogLuckFragment$State = new int[RedpackDialogLuckFragment.State.values().length];

    static {
        // Each constant set here gets 1, 2 or 3; Waitting, for example, resolves to case 1.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$popup$RedpackDialogLuckFragment$State[RedpackDialogLuckFragment.State.Waitting.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$popup$RedpackDialogLuckFragment$State[RedpackDialogLuckFragment.State.Empty.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$popup$RedpackDialogLuckFragment$State[RedpackDialogLuckFragment.State.Content.ordinal()] = 3;
    }
}
