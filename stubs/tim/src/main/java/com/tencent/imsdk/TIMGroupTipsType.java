// Stands in for the Tencent IM SDK (v1 API): group tip kinds.
package com.tencent.imsdk;

public enum TIMGroupTipsType { Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo }
