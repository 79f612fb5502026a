// Stand-in for Tencent X5 (TBS) WebResourceResponse.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    public int getStatusCode() {
        return 0;
    }
}
