/*
 * Describes a stream added to a room: the app, room and actor it belongs to, the stream's url and
 * type, the play mode and service, and separate teacher and screen stream urls. Every field is
 * public with a plain getter and setter, and no field has an initializer, so the strings start
 * null and the two ints start at 0. toString prints all thirteen fields for logging.
 */
package com.cytato.livecore.model;

public class StreamAdd {

    public String api;
    public String appId;
    public String roomId;
    public String actorId;
    public String streamUrl;
    /**
     * Held as an int and 0 until set, so a reader cannot tell an unset type from a real type 0.
     */
    public int streamType;
    public String playMode;
    public String actorType;
    public String actorName;
    public String streamService;
    /**
     * An int here that starts at 0, while the stream-remove model keeps its version as a string,
     * so the two values are not interchangeable.
     */
    public int version;
    /**
     * Kept apart from streamUrl; setting one never changes the other, and either may stay null.
     */
    public String teacherStreamUrl;
    public String screenStreamUrl;

    public String getActorId() {
        return actorId;
    }

    public String getActorName() {
        return actorName;
    }

    public String getActorType() {
        return actorType;
    }

    public String getApi() {
        return api;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlayMode() {
        return playMode;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getScreenStreamUrl() {
        return screenStreamUrl;
    }

    public String getStreamService() {
        return streamService;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTeacherStreamUrl() {
        return teacherStreamUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setScreenStreamUrl(String screenStreamUrl) {
        this.screenStreamUrl = screenStreamUrl;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setTeacherStreamUrl(String teacherStreamUrl) {
        this.teacherStreamUrl = teacherStreamUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Wraps each string field in single quotes and prints null fields as the word null;
        // streamType is quoted too even though it is an int, so 3 shows as streamType='3' while
        // version shows as version=3.
        return "StreamAdd{" +
                "api='" + api + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", actorId='" + actorId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamType='" + streamType + '\'' +
                ", playMode='" + playMode + '\'' +
                ", actorType='" + actorType + '\'' +
                ", actorName='" + actorName + '\'' +
                ", streamService='" + streamService + '\'' +
                ", version=" + version +
                ", teacherStreamUrl='" + teacherStreamUrl + '\'' +
                ", screenStreamUrl='" + screenStreamUrl + '\'' +
                '}';
    }
}
