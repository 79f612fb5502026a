/*
 * Maps each UserInfo.Role constant's ordinal to a case number so a switch can branch on an int:
 * Teacher gives 1, Assistant gives 2, and any other role stays 0.
 */
package app.bigclass.adapter;

import com.valvoza.student.ui.bigclass.model.UserInfo;

/**
 * Ordinal lookup table for switches over {@link UserInfo.Role}.
 */
public final class UserRoleSwitchMap {

    /**
     * Sized by Role.values().length, so every ordinal is a valid index; the static block fills it
     * once when the class loads.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$Role = new int[UserInfo.Role.values().length];

    static {
        $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$Role[UserInfo.Role.Teacher.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$Role[UserInfo.Role.Assistant.ordinal()] = 2;
    }
}
