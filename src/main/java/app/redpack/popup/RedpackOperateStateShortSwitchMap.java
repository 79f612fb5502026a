/*
 * Gives SUCCESS, the two AFTER_REV states and ALREADY_RECEIVE case numbers 1 to 4 at their
 * ordinals, for a switch that branches on the resulting int.
 */
package app.redpack.popup;

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;

/** Ordinal lookup table for switch statements over {@link RedpackPresenter.RedpackOperateState}. */
public final class RedpackOperateStateShortSwitchMap {
    /**
     * Unassigned states, OPENABLE among them, stay 0 and match no case.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState = new int[RedpackPresenter.RedpackOperateState.values().length];

    static {
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.AFTER_REV_EMPTY.ordinal()] = 2;
        // Example: a state of AFTER_REV_OVER_TIME reads the slot at AFTER_REV_OVER_TIME.ordinal(),
        // finds 3, and runs case 3.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.ALREADY_RECEIVE.ordinal()] = 4;
    }
}
