/*
 * Carries a temporary storage credential that Gson parses from a response whose keys mix
 * capitalized names (AccessKeyId, AccessKeySecret, SecurityToken) and snake case (oss_server,
 * oss_bucket). The annotations map each key to a camel-case field, and the class offers getters
 * only.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/** A temporary upload credential for the log bucket. */
public class OssSts {
    @SerializedName("AccessKeyId")
    public String accessKeyId;
    @SerializedName("AccessKeySecret")
    public String accessKeySecret;
    @SerializedName("SecurityToken")
    public String securityToken;
    @SerializedName("oss_server")
    public String ossServer;
    @SerializedName("oss_bucket")
    public String ossBucket;

    public String getAccessKeyId() { return accessKeyId; }

    public String getAccessKeySecret() { return accessKeySecret; }

    public String getSecurityToken() { return securityToken; }

    public String getOssServer() { return ossServer; }

    public String getOssBucket() { return ossBucket; }
}
