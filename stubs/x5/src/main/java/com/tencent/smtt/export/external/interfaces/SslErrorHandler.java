// Stand-in for Tencent X5 (TBS) SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
