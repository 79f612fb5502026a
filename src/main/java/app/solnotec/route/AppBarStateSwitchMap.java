/*
 * Maps each app bar state to a case number when the class loads: MIN gives 1, MAX gives 2 and
 * MIDDLE gives 3.
 */
package app.solnotec.route;

import com.valvoza.student.ui.bigclass.view.AppBarStateChangeListener;

/***
 * toolbar state
 * */
public final class AppBarStateSwitchMap {
    /**
     * Sized by the state count so every ordinal is in range; a state not set below reads 0.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$solnotec$utils$AppBarStateChangeListener$State = new int[AppBarStateChangeListener.State.values().length];

    static {
        $SwitchMap$com$valvoza$student$ui$solnotec$utils$AppBarStateChangeListener$State[AppBarStateChangeListener.State.MIN.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$solnotec$utils$AppBarStateChangeListener$State[AppBarStateChangeListener.State.MAX.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$solnotec$utils$AppBarStateChangeListener$State[AppBarStateChangeListener.State.MIDDLE.ordinal()] = 3;
    }
}
