/*
 * Describes a user going offline: id, role, device, name, time and the resulting online count.
 * Gson annotations map lower-case wire keys onto camel-case fields.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class Offline {

    /**
     * Gson reads and writes this field under "userid"; role and device have no annotation, so
     * their field names are the keys.
     */
    @SerializedName("userid")
    public String userId;
    public String role;
    public int device;
    @SerializedName("username")
    public String userName;
    /**
     * Kept as text; nothing here parses it, so callers must convert it themselves.
     */
    @SerializedName("unixtime")
    public String unixTime;
    @SerializedName("onlinecounts")
    public int onlineCounts;


    public String getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }

    public int getDevice() {
        return device;
    }

    public String getUserName() {
        return userName;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public int getOnlineCounts() {
        return onlineCounts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setOnlineCounts(int onlineCounts) {
        this.onlineCounts = onlineCounts;
    }

}
