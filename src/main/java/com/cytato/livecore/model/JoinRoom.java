/*
 * Holds the data sent when entering a room: institution id, class mode, room, actor, play mode,
 * role, user id, device, name, avatar and status. SerializedName maps the lower-case JSON keys
 * classmode, playmode, userid and username onto camel-case fields, and the rest match by their own
 * names.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/**
 * 进入房间接口数据模型
 */
public class JoinRoom {

    /**
     * role is meant to take one of these three values, but setRole stores any int, so a value
     * outside 1 to 3 passes through.
     */
    public static final int ROLE_ASSISTANT = 3;//助教
    public static final int ROLE_STUDENT = 2;//学生
    public static final int ROLE_TEACHER = 1;//老师

    /**
     * instid : 123456
     * classmode : LIVE
     * room : 1920
     * actorId :
     * playmode : 1
     * role : 1  //1讲师，2学生
     * userid :
     * device : 0
     * username :
     * avatar :
     * status : 0  // 0是准备好了，1是没准备好
     */

    public String instid;
    @SerializedName("classmode")
    public String classMode;
    public String room;
    public String actorId;
    @SerializedName("playmode")
    public String playMode;
    /**
     * role is the only int field. room, device and status are strings even where the sample shows
     * numbers, so callers must parse them.
     */
    public int role;
    @SerializedName("userid")
    public String userId;
    public String device;
    @SerializedName("username")
    public String userName;
    public String avatar;
    /**
     * status is a string, so a readiness check compares it against "0" as text rather than against
     * the int 0.
     */
    public String status;

    public String getActorId() {
        return actorId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassMode() {
        return classMode;
    }

    public String getDevice() {
        return device;
    }

    public String getInstid() {
        return instid;
    }

    public String getPlayMode() {
        return playMode;
    }

    public int getRole() {
        return role;
    }

    public String getRoom() {
        return room;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassMode(String classMode) {
        this.classMode = classMode;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setInstid(String instid) {
        this.instid = instid;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
