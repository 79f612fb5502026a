/*
 * Builds a lookup from each TIMElemType ordinal to a small case number: GroupSystem gives 1, Text
 * 2, Custom 3, and any other element type reads 0.
 */
package app.chat.bridge;

import com.tencent.imsdk.TIMElemType;

public final class TIMElemTypeSwitchMap {

    public static final int[] $SwitchMap$com$tencent$imsdk$TIMElemType;

    static
    {
        $SwitchMap$com$tencent$imsdk$TIMElemType = new int[TIMElemType.values().length];
        $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.GroupSystem.ordinal()] = 1;

        $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.Text.ordinal()] = 2;

        $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.Custom.ordinal()] = 3;
    }
}
