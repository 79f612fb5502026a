/*
 * Maps TIMElemType ordinals to case numbers for a switch: GroupSystem gives 1, Text gives 2 and
 * Custom gives 3. Every other element type keeps 0, which matches none of these numbers.
 */
package app.bridge.callback;

import com.tencent.imsdk.TIMElemType;

/**
 * Ordinal lookup table for switches over {@link TIMElemType}.
 */
public final class TimElemTypeSwitchMap {

    public static final int[] $SwitchMap$com$tencent$imsdk$TIMElemType = new int[TIMElemType.values().length];

    static {
        $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.GroupSystem.ordinal()] = 1;
        $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.Text.ordinal()] = 2;
        $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.Custom.ordinal()] = 3;
    }
}
