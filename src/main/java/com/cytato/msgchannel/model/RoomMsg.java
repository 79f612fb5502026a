/*
 * Holds room status parsed by Gson, mapping the keys onlinecounts and unixtime onto onlineCounts
 * and unixTime. The time is kept as the String it arrives as.
 */
package com.cytato.msgchannel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Desc: 课堂信息
 */
public class RoomMsg {
    @SerializedName(value = "onlinecounts")
    public int onlineCounts;//在线人数
    @SerializedName(value = "unixtime")
    public String unixTime;//服务器时间戳

    public int getOnlineCounts()
    {
        return onlineCounts;
    }

    public String getUnixTime()
    {
        return unixTime;
    }

    public void setOnlineCounts(int onlineCounts)
    {
        this.onlineCounts = onlineCounts;
    }

    public void setUnixTime(String unixTime)
    {
        this.unixTime = unixTime;
    }
}
