/*
 * Holds a room status update: the server time string from "unixtime" and the number of users
 * online from "onlinecounts", both mapped by Gson.
 */
package com.cytato.chat.channel.model;

import com.google.gson.annotations.SerializedName;

public class RoomMsg {

    @SerializedName("unixtime")
    public String unixTime;

    @SerializedName("onlinecounts")
    public int onlineCounts;

    public int getOnlineCounts() {
        return onlineCounts;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setOnlineCounts(int onlineCounts) {
        this.onlineCounts = onlineCounts;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }
}
