// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central): result of a sender method.
package com.pelnemex.dlnasender.api.listener;

public interface WXDLNAMethodCallback {
    void onSuccess(String method, Object obj);

    void onFailure(String method, int code, String msg);
}
