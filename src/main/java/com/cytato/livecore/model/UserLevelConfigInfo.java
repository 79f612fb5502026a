/*
 * Holds per-user server roots and derives two endpoint addresses from the business root, falling
 * back to fixed URL constants when that root is null or empty. The report and video-upload roots
 * are only stored and returned.
 */
package com.cytato.livecore.model;

import android.text.TextUtils;

import com.cytato.livecore.URL;

public class UserLevelConfigInfo {
    public String businessServerUrl;//业务接口地址根目录

    public String reportServerUrl;//上报接口地址

    public String uploadVideoServerUrl;//上传视频的服务器根地址

    /**
     * TextUtils.isEmpty is true for both null and "", so either one falls back to
     * URL.CHAT_CHANNEL; with a root of "B" the result is "B/service/chat". No slash is trimmed, so
     * a root ending in "/" gives a double slash.
     */
    public String getChannelAddressAPI() {
        if (!TextUtils.isEmpty(businessServerUrl)) {
            return businessServerUrl + "/service/chat";
        }
        return URL.CHAT_CHANNEL;
    }

    public String getBusinessServerUrl() {
        return businessServerUrl;
    }

    /**
     * Follows the same rule as the channel address: a root of "B" gives "B/stream/info", and a
     * null or empty root falls back to URL.API_REPLAY_STATE.
     */
    public String getReplayStateAPI() {
        if (!TextUtils.isEmpty(businessServerUrl)) {
            return businessServerUrl + "/stream/info";
        }
        return URL.API_REPLAY_STATE;
    }
    public String getReportServerUrl() {
        return reportServerUrl;
    }

    public String getUploadVideoServerUrl() {
        return uploadVideoServerUrl;
    }

    public void setBusinessServerUrl(String businessServerUrl) {
        this.businessServerUrl = businessServerUrl;
    }

    public void setReportServerUrl(String reportServerUrl) {
        this.reportServerUrl = reportServerUrl;
    }

    public void setUploadVideoServerUrl(String uploadVideoServerUrl) {
        this.uploadVideoServerUrl = uploadVideoServerUrl;
    }

    @Override public String toString() {
        return "UserLevelConfigInfo{" +
                "businessServerUrl='" + businessServerUrl + '\'' +
                ", reportServerUrl='" + reportServerUrl + '\'' +
                ", uploadVideoServerUrl='" + uploadVideoServerUrl + '\'' +
                '}';
    }
}
