/*
 * Carries one stored chat message as read back from history. It holds the sender's id, name,
 * numeric role and avatar, the room, the message text and its type, an index, and two forms of the
 * time, unixtime and dateTime, both kept as strings as given. Fields are public, with bean-style
 * accessors and no logic.
 */
package com.cytato.chat.channel.model;

/**
 * 历史消息
 */
public class HistoryMsg {
    /**
     * No field here has a SerializedName, so a Gson mapping would use each field name as its key,
     * such as "_id" and "mtype".
     */
    public String unixtime;
    public String dateTime;
    public String _id;
    public int index;
    public String userid;
    public String username;
    /**
     * Role is an int here, while ChatUserInfo keeps role codes as strings.
     */
    public int role;
    public String avatar;
    public String room;
    public String message;
    public String mtype;

    public String getAvatar() {
        return avatar;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public String getMtype() {
        return mtype;
    }

    public int getRole() {
        return role;
    }

    public String getRoom() {
        return room;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setUnixtime(String unixtime) {
        this.unixtime = unixtime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
