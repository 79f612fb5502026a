// Stands in for the Tencent IM SDK (v2 API): a call's outcome with its value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
