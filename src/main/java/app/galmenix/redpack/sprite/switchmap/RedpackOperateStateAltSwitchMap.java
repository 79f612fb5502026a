/*
 * Translates three RedpackOperateState constants into case numbers 1 to 3, stored at their
 * ordinals, for a switch that branches on the array value. Every other state reads 0 and matches
 * none of the numbered cases.
 */
package app.galmenix.redpack.sprite.switchmap;

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;

/** Ordinal lookup table for switch statements over {@link RedpackPresenter.RedpackOperateState}. */
public final class RedpackOperateStateAltSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState = new int[RedpackPresenter.RedpackOperateState.values().length];

    static {
        // Numbers follow the order of these lines, not ordinal order: ALREADY_RECEIVE gets 1
        // whatever its position in the enum.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.ALREADY_RECEIVE.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.OPENABLE.ordinal()] = 3;
    }
}
