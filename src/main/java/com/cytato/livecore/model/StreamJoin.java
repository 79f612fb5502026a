/*
 * Describes an actor joining a room's stream: who the actor is, the app and room, the chosen
 * stream service, the client type, a talk flag, a version, a string of supported services, and an
 * optional group id and name. Fields are public with plain getters and setters, and toString lists
 * all thirteen for logging.
 */
package com.cytato.livecore.model;

public class StreamJoin {
    public String api;
    public String actorId;
    public String actorName;
    public String actorType;
    public String appId;
    public String roomId;
    public String streamService;
    public String clientType;
    /**
     * Starts at 1 rather than 0, so an instance that never calls setCanTalk carries 1; as an int
     * it accepts any value, not just 0 and 1.
     */
    public int canTalk = 1;
    /**
     * Starts at 0 until set, since unlike canTalk it has no initializer.
     */
    public int version;
    /**
     * One string, not a list; whatever separator a sender uses to list several services stays
     * inside it untouched.
     */
    public String supportStreamServices;
    /**
     * The group fields are null until set, and nothing ties groupId to groupName.
     */
    public String groupId;
    public String groupName;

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

    public int getCanTalk() {
        return canTalk;
    }

    public String getClientType() {
        return clientType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamService() {
        return streamService;
    }

    public String getSupportStreamServices() {
        return supportStreamServices;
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

    public void setCanTalk(int canTalk) {
        this.canTalk = canTalk;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setSupportStreamServices(String supportStreamServices) {
        this.supportStreamServices = supportStreamServices;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Quotes the string fields and prints canTalk and version bare, so a default join shows
        // canTalk=1 and version=0.
        return "StreamJoin{" +
                "api='" + api + '\'' +
                ", actorId='" + actorId + '\'' +
                ", actorName='" + actorName + '\'' +
                ", actorType='" + actorType + '\'' +
                ", appId='" + appId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", streamService='" + streamService + '\'' +
                ", clientType='" + clientType + '\'' +
                ", canTalk=" + canTalk +
                ", version=" + version +
                ", supportStreamServices='" + supportStreamServices + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
