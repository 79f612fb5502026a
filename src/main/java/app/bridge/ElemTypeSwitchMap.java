package app.bridge;

import com.tencent.imsdk.TIMElemType;

// Maps TIMElemType ordinals to case labels for switches over that enum.
public final class ElemTypeSwitchMap {
  /**
   * Labels start at 1, so 0 marks every element type not listed below.
   */
  public static final int[] $SwitchMap$com$tencent$imsdk$TIMElemType = new int[TIMElemType.values().length];

  static {
    $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.Text.ordinal()] = 1;
    $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.GroupSystem.ordinal()] = 2;
    $SwitchMap$com$tencent$imsdk$TIMElemType[TIMElemType.Custom.ordinal()] = 3;
  }
}
