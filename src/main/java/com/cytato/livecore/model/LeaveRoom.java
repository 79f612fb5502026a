/*
 * Describes a user who left the room by time, user id, name, role and device, all stored as
 * strings. SerializedName maps the lower-case keys unixtime, userid and username onto camel-case
 * fields.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class LeaveRoom {
    /**
     * unixtime : 1483326483
     * userid : 162699
     * username : new
     * role : 学生
     * device : 网页版
     */

    @SerializedName("unixtime")
    public String unixTime;
    @SerializedName("userid")
    public String userId;
    @SerializedName("username")
    public String userName;
    /**
     * role and device hold display text in the sample rather than codes. unixTime is a string such
     * as 1483326483, so it must be parsed before any time arithmetic.
     */
    public String role;
    public String device;

    public String getDevice() {
        return device;
    }

    public String getRole() {
        return role;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
