// Stands in for the Tencent IM SDK (v1 API): a message element.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
