/*
 * Maps LessonsPresenter.LessonState ordinals to switch case numbers, giving NORMAL, NOREPLAY,
 * REPLAY and FORBIDENTER the values 1 to 4 in that order.
 */
package app.ui.bigclass.lessonstate;

import com.valvoza.student.ui.bigclass.presenter.LessonsPresenter;

/**
 * Ordinal lookup table for switches over {@link LessonsPresenter.LessonState}.
 */
public final class LessonStateSwitchMap {

    /**
     * Length comes from values().length, so a LessonState beyond these four still gets a valid
     * slot holding 0 rather than an out-of-range index.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$presenter$LessonsPresenter$LessonState = new int[LessonsPresenter.LessonState.values().length];

    static {
        $SwitchMap$com$valvoza$student$ui$bigclass$presenter$LessonsPresenter$LessonState[LessonsPresenter.LessonState.NORMAL.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$presenter$LessonsPresenter$LessonState[LessonsPresenter.LessonState.NOREPLAY.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$presenter$LessonsPresenter$LessonState[LessonsPresenter.LessonState.REPLAY.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$bigclass$presenter$LessonsPresenter$LessonState[LessonsPresenter.LessonState.FORBIDENTER.ordinal()] = 4;
    }
}
