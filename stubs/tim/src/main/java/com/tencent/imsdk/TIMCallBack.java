// Stands in for the Tencent IM SDK (v1 API): a call's outcome.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
