// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android, not on Maven Central): a response.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
