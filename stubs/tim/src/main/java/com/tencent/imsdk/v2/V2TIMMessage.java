// Stands in for the Tencent IM SDK (v2 API): a message with its group and its text or custom element.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String msgID;
    String groupID;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;

    V2TIMMessage(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
