// Stands in for the Tencent IM SDK (v1 API): a call's outcome with its value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
