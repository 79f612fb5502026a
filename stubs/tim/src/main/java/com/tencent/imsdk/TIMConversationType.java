// Stands in for the Tencent IM SDK (v1 API): conversation kinds.
package com.tencent.imsdk;

public enum TIMConversationType { Invalid, C2C, Group, System }
