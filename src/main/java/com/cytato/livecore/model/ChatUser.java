/*
 * Describes a chat participant by role, time, user id and name, all kept as strings with plain
 * getters and setters.
 */
package com.cytato.livecore.model;

public class ChatUser {
    /**
     * These are the same four user fields as in ChatMessage, which adds the message content on
     * top.
     */
    public String role;
    public String unixtime;
    public String userid;
    public String username;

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
