// Stands in for the Tencent IM SDK (v1 API): user state events.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
