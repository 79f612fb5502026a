// Stand-in for Tencent X5 (TBS) IAuthRequestCallback.
package com.tencent.smtt.export.external.interfaces;

public interface IAuthRequestCallback {
    void onResponse(String s);

    void onFailed(int errCode, String s);
}
