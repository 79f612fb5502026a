package app.bridge;

import com.tencent.imsdk.TIMGroupTipsType;

// Maps TIMGroupTipsType ordinals to case labels for switches over that enum.
public final class GroupTipsTypeSwitchMap {
  /**
   * Sized by the enum so every ordinal is a valid index; constants not listed stay 0.
   */
  public static final int[] $SwitchMap$com$tencent$imsdk$TIMGroupTipsType = new int[TIMGroupTipsType.values().length];

  static {
    $SwitchMap$com$tencent$imsdk$TIMGroupTipsType[TIMGroupTipsType.Join.ordinal()] = 1;
  }
}
