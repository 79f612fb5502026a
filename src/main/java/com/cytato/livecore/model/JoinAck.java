/*
 * Holds a join acknowledgment as a plain bean that Gson reads or writes. The four fields whose
 * JSON keys are all lowercase (appid, roomid, groupid, groupname) carry @SerializedName, so their
 * Java names can be camel case while the wire keys stay fixed.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/** The answer a student sends to a member that joined: who is here. */
public class JoinAck {
    public String api;
    public String actorId;
    public String actorName;
    public String actorType;
    /**
     * The annotation pins the JSON key, so renaming this field does not change what is sent or
     * parsed.
     */
    @SerializedName("appid")
    public String appId;
    @SerializedName("roomid")
    public String roomId;
    /**
     * A primitive int, so when Gson parses a message without a version key the field stays 0
     * rather than null.
     */
    public int version;
    @SerializedName("groupid")
    public String groupId;
    @SerializedName("groupname")
    public String groupName;

    public String getApi() { return api; }

    public void setApi(String api) { this.api = api; }

    public String getActorId() { return actorId; }

    public void setActorId(String actorId) { this.actorId = actorId; }

    public String getActorName() { return actorName; }

    public void setActorName(String actorName) { this.actorName = actorName; }

    public String getActorType() { return actorType; }

    public void setActorType(String actorType) { this.actorType = actorType; }

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getRoomId() { return roomId; }

    public void setRoomId(String roomId) { this.roomId = roomId; }

    public int getVersion() { return version; }

    public void setVersion(int version) { this.version = version; }

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public String getGroupName() { return groupName; }

    public void setGroupName(String groupName) { this.groupName = groupName; }
}
