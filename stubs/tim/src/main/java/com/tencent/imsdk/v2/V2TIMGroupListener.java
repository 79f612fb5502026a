// Stands in for the Tencent IM SDK (v2 API): group member events.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {}

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {}

    public void onReceiveRESTCustomData(String groupID, byte[] customData) {}
}
