/*
 * Holds two separate number tables for RedpackOperateState, each read at a state's ordinal by a
 * different switch. The first covers only OPENABLE and the two BEFORE_REV states. The second
 * covers nine states, including ERROR_STATUS, NO_JURISDICTION and NO_WXUSER, with its own
 * numbering. The same state can carry different numbers in each table, so a switch must read the
 * table its case labels were written for.
 */
package app.redpack.popup;

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;

/** Two ordinal lookup tables for switch statements over {@link RedpackPresenter.RedpackOperateState}. */
public final class RedpackOperateStateErrorSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState = new int[RedpackPresenter.RedpackOperateState.values().length];
    /**
     * This is a blank final field, so the static block must assign it exactly once before the
     * class finishes initializing, which it does below.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$;

    static {
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.OPENABLE.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_EMPTY.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 3;
        // This table is created only after the first one is filled; its length also follows
        // values(), so every ordinal fits.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$ = new int[RedpackPresenter.RedpackOperateState.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.ALREADY_RECEIVE.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.AFTER_REV_EMPTY.ordinal()] = 3;
        // BEFORE_REV_EMPTY is 4 here but 2 in the first table, so the numbering is local to each
        // table.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.BEFORE_REV_EMPTY.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.ERROR_STATUS.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.NO_JURISDICTION.ordinal()] = 8;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.NO_WXUSER.ordinal()] = 9;
    }
}
