// Stand-in for Tencent X5 (TBS) HttpAuthHandler.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void cancel();
}
