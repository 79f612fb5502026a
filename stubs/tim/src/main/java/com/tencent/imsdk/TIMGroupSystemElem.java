// Stands in for the Tencent IM SDK (v1 API): a group system notice element.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private final byte[] userData;

    public TIMGroupSystemElem(byte[] userData) {
        type = TIMElemType.GroupSystem;
        this.userData = userData;
    }

    public byte[] getUserData() {
        return userData;
    }
}
