/*
 * Lets a switch over RedpackOperateState branch on plain ints: the state's ordinal picks a slot
 * and the stored number picks the case.
 */
package app.galmenix.redpack.sprite.switchmap;

import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter;

/** Ordinal lookup table for switch statements over {@link RedpackPresenter.RedpackOperateState}. */
public final class RedpackOperateStateSwitchMap {
    /**
     * Length equals values().length, so indexing by any constant's ordinal stays in range.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState = new int[RedpackPresenter.RedpackOperateState.values().length];

    static {
        // Only OPENABLE and the two BEFORE_REV states get numbers 1 to 3; SUCCESS, for instance,
        // reads 0.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.OPENABLE.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_EMPTY.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$redpack$sprite$RedpackPresenter$RedpackOperateState[RedpackPresenter.RedpackOperateState.BEFORE_REV_OVER_TIME.ordinal()] = 3;
    }
}
