/*
 * Plain holder for a publish-stream message: an api string plus a channel id and a stream id, with
 * public fields and unchecked getters and setters.
 */
package com.cytato.livecore.model;

public class ZegoPublishStream {
     public String api;
     public String channelId;
     public String streamId;

    public String getApi() {
        return api;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
