/*
 * Holds one chat message: its type, index, sender identity and avatar, role, time and text. The
 * values are kept as plain public fields behind getters and setters, with no checking or
 * conversion.
 */
package com.cytato.livecore.model;

public class ChatMessage {

    /**
     * mtype : text
     * index : 1
     * avatar :
     * userid :
     * role : 2
     * unixtime : 234
     * username :
     * message : dsjfhiaro
     */

    public String mtype;
    /**
     * index is the only numeric field, and it stays at 0 when left unset.
     */
    public int index;
    public String avatar;
    public String userid;
    /**
     * role and unixtime are strings even though the sample shows numbers, so callers must parse
     * them. ChatNoticeCmd, by contrast, keeps its time as a long.
     */
    public String role;
    public String unixtime;
    public String username;
    public String message;

    public String getAvatar() {
        return avatar;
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

    public String getRole() {
        return role;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setRole(String role) {
        this.role = role;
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
}
