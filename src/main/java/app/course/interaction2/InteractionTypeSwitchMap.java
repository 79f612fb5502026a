/*
 * Holds a lookup table from InteractionType ordinals to the integers 1 through 8, filled once when
 * the class is initialized.
 */
package app.course.interaction2;

import com.valvoza.student.ui.course.interaction.model.InteractionType;

public final class InteractionTypeSwitchMap {

    /**
     * The array is sized by values().length, so every constant has a slot, and any constant not
     * assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType = new int[InteractionType.values().length];

    static {
        // Slots are indexed by ordinal(), so the numbers follow this listed order rather than the
        // enum's order; EXAM always gets 8, wherever it is declared.
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.ACTIVITY.ordinal()] = 1;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.COMMUNITY.ordinal()] = 2;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.EXERCISE.ordinal()] = 3;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.CARD.ordinal()] = 4;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.FORM.ordinal()] = 5;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.PRACTICE.ordinal()] = 6;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.QUESTION.ordinal()] = 7;
        $SwitchMap$valvoza$student$ui$course$interaction$model$InteractionType[InteractionType.EXAM.ordinal()] = 8;
    }

}
