// Stands in for the Tencent COS SDK's transfer state: the states the stand-in upload reports and the callers test.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED, UNKNOWN
}
