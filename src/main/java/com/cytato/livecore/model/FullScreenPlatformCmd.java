/*
 * Holds a full-screen platform command: the API name, the stream URL, a stream type and a play
 * mode, all as strings.
 */
package com.cytato.livecore.model;

public class FullScreenPlatformCmd {
    /**
     * api : fullScreenPlatform    马上推流。教师讲台全屏api
     * streamUrl : 将要推的url
     * streamType : pull
     * playMode : 0
     */

    public String api;
    public String streamUrl;
    public String streamType;
    /**
     * playMode is a string even though the sample shows 0, so callers compare it as text. JoinRoom
     * likewise keeps its playMode as a string.
     */
    public String playMode;

    public String getApi() {
        return api;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
