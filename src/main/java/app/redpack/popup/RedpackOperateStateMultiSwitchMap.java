/*
 * Keeps three independent tables for RedpackOperateState, each giving AFTER_REV_OVER_TIME the
 * number 1 and BEFORE_REV_OVER_TIME the number 2. Each table serves its own switch. The contents
 * match, but the arrays are distinct objects, so writing to one leaves the others unchanged. All
 * other states read 0 in every table.
 */
package app.redpack.popup;

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;

/** Three ordinal lookup tables for switch statements over {@link RedpackPresenter.RedpackOperateState}. */
public final class RedpackOperateStateMultiSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState = new int[RedpackPresenter.RedpackOperateState.values().length];
    /**
     * This field and the next are blank finals, each assigned once in the static block.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$;
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$$;

    static {
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 2;
        // Allocated only after the first table is filled, since the static block runs these steps
        // top to bottom during class initialization.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$ = new int[RedpackPresenter.RedpackOperateState.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 2;
        // The third table's length is again taken from values(), so any ordinal is in range.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$$ = new int[RedpackPresenter.RedpackOperateState.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$$[RedpackPresenter.RedpackOperateState.AFTER_REV_OVER_TIME.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState$$[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 2;
    }
}
