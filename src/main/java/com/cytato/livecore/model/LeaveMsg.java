/*
 * Builds or reads a leave message naming the app, actor and room, with api defaulting to leave.
 * Each id field is read under either of two keys (instid or appId, actor or actorId, roomid or
 * roomId) and written under the first.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class LeaveMsg {

    /**
     * instid : demo
     * api : leave
     * actor : demo_student_p1q4ibs2
     * roomid : 10162
     */
    @SerializedName(value = "instid", alternate = {"appId"})
    public String appId;
    @SerializedName(value = "actor", alternate = {"actorId"})
    public String actorId;
    public String api = "leave";
    /**
     * version is an int and stays 0 unless set, unlike the string versions in other messages.
     */
    public int version;
    @SerializedName(value = "roomid", alternate = {"roomId"})
    public String roomId;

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

    public void setVersion(int version) {
        this.version = version;
    }
}
