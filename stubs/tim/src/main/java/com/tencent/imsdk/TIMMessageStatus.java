// Stands in for the Tencent IM SDK (v1 API): message states.
package com.tencent.imsdk;

public enum TIMMessageStatus { Sending, SendSucc, SendFail, HasDeleted, LocalImported, HasRevoked, Invalid }
