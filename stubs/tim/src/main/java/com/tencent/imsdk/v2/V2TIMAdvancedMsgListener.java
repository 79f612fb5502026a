// Stands in for the Tencent IM SDK (v2 API): new-message events of the message manager.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
}
