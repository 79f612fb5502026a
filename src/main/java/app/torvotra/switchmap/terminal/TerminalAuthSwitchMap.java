/*
 * Holds two lookups, one from UserInfo.Terminal ordinals and one from AuthType ordinals; each maps
 * the constants it lists to case numbers starting at 1 and leaves the rest at 0. Both are filled
 * once when the class initializes.
 */
package app.torvotra.switchmap.terminal;

import com.valvoza.teacher.ui.torvotra.model.AuthType;
import com.valvoza.teacher.ui.torvotra.model.UserInfo;

public final class TerminalAuthSwitchMap {

    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal;

    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType;

    /**
     * Instances carry no state; all the data lives in the static arrays.
     */
    public TerminalAuthSwitchMap() {}

    static
    {
        // Unknow is numbered 5 like the other terminals, so it gets its own case instead of
        // falling to the 0 default.
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal = new int[UserInfo.Terminal.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal[UserInfo.Terminal.Mac.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal[UserInfo.Terminal.PC.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal[UserInfo.Terminal.Android.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal[UserInfo.Terminal.iOS.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$UserInfo$Terminal[UserInfo.Terminal.Unknow.ordinal()] = 5;


        // Unlike the second array in AuthTypeSwitchMap, which gives 5 to Zoom, this one gives 5 to
        // Word and leaves Zoom at 0.
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType = new int[AuthType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType[AuthType.Stage.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType[AuthType.Paint.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType[AuthType.Mic.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType[AuthType.Camera.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType[AuthType.Word.ordinal()] = 5;
    }
}
