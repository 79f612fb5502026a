/*
 * Maps UserInfo.CUD ordinals to case numbers: Create gives 1, Delete gives 2 and Update gives 3.
 */
package app.perf.monitor;

import com.valvoza.teacher.ui.torvotra.model.UserInfo;

/**
 * Ordinal lookup table for switches over {@link UserInfo.CUD}.
 */
public final class CudSwitchMap {

    /**
     * Sized by CUD.values().length, so each constant has its own slot, and any constant not listed
     * below reads 0.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$CUD = new int[UserInfo.CUD.values().length];

    static {
        $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$CUD[UserInfo.CUD.Create.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$CUD[UserInfo.CUD.Delete.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$model$UserInfo$CUD[UserInfo.CUD.Update.ordinal()] = 3;
    }
}
