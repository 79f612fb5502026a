/*
 * Reports a change in a stream device's state for one actor and stream url in a room, with api
 * prefilled as "updateStreamDeviceStatus", appId as an empty string and version as 1. Type and
 * status are strings drawn from two sets of constants, and toString prints all eight fields.
 */
package com.cytato.livecore.model;

public class UpdateStreamDeviceStatus {
    /**
     * The two sets of string codes share digits: "1" is both VIDEO and OPEN and "2" is both AUDIO
     * and CLOSE, so a value means nothing without knowing which field holds it.
     */
    public static final String VIDEO = "1";
    public static final String AUDIO = "2";

    /**
     * The status codes skip "3"; the class accepts any string, so an unlisted code passes through
     * as it is.
     */
    public static final String OPEN = "1";
    public static final String CLOSE = "2";
    public static final String ERROR = "4";
    public static final String NO_PERMISSION = "5";//没有权限
    public static final String BACKGROUND = "6";//app从前台到后台

    public String api = "updateStreamDeviceStatus";
    /**
     * An empty string rather than null, so toString shows appId='' for a default instance.
     */
    public String appId = "";
    public String roomId;
    public String actorId;
    public String streamUrl;
    public String streamType;
    public String status;
    public int version = 1;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public String getAppId() {
        return appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStatus() {
        return status;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpdateStreamDeviceStatus{" +
                "api='" + api + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", actorId='" + actorId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamType='" + streamType + '\'' +
                ", status='" + status + '\'' +
                ", version=" + version +
                '}';
    }
}
