/*
 * Numbers seven RedpackOperateState constants from 1 to 7 in a single table read by ordinal. This
 * lets one switch tell the BEFORE_REV, AFTER_REV, SUCCESS, OPENABLE and ALREADY_RECEIVE cases
 * apart.
 */
package app.redpack.popup;

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;

/** Ordinal lookup table for switch statements over {@link RedpackPresenter.RedpackOperateState}. */
public final class RedpackOperateStateFullSwitchMap {
    /**
     * Any state not assigned below, such as ERROR_STATUS, keeps the default 0 and matches none of
     * the seven cases.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState = new int[RedpackPresenter.RedpackOperateState.values().length];

    static {
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.OPENABLE.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_EMPTY.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 3;
        // Numbering continues from the BEFORE_REV entries: SUCCESS gets 4 and ALREADY_RECEIVE ends
        // at 7.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.SUCCESS.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.AFTER_REV_EMPTY.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.ALREADY_RECEIVE.ordinal()] = 7;
    }
}
