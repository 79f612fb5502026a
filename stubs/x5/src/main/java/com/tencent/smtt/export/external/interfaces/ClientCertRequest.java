// Stand-in for Tencent X5 (TBS) ClientCertRequest.
package com.tencent.smtt.export.external.interfaces;

public interface ClientCertRequest {
    void cancel();
}
