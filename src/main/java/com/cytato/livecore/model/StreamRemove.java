/*
 * Names a stream to remove by url, service and actor, with an api name and a version that starts
 * as the string "1.0". Only actorId, api, streamService and streamUrl have getters and setters,
 * and version is reached through the public field. toString prints api, streamUrl and
 * streamService alone, so actorId and version do not show in its output.
 */
package com.cytato.livecore.model;

public class StreamRemove {

    public String api;
    public String streamUrl;
    public String streamService;
    public String version = "1.0";
    public String actorId;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public String getStreamService() {
        return streamService;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    @Override
    public String toString() {
        return "StreamRemove{" +
                "api='" + api + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamService='" + streamService + '\'' +
                '}';
    }
}
