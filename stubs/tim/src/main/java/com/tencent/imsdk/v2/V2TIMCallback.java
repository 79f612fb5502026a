// Stands in for the Tencent IM SDK (v2 API): a call's outcome.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
