/*
 * Holds two independent lookups from AuthType ordinals to case numbers, each filled once when the
 * class initializes; any constant an array does not list reads 0 there.
 */
package app.torvotra.switchmap.auth;

import com.valvoza.teacher.ui.torvotra.model.AuthType;

public final class AuthTypeSwitchMap {

    /**
     * Only Zoom is numbered here, so a lookup gives 1 for Zoom and 0 for every other constant.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType;
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$;

    static {
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType = new int[AuthType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType[AuthType.Zoom.ordinal()] = 1;

        // Numbering restarts in this array, so Zoom reads 5 here while it reads 1 in the first
        // array.
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$ = new int[AuthType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$[AuthType.Stage.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$[AuthType.Paint.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$[AuthType.Mic.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$[AuthType.Camera.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$model$AuthType$[AuthType.Zoom.ordinal()] = 5;
    }

}
