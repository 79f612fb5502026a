/*
 * Holds a server reply about a message. It carries the type, read from "mtype" and compared
 * against TYPE_STREAM or TYPE_CLASS, plus the sequence index, text, a cache flag, a uuid and the
 * server time string read from "unixtime". There is no logic beyond the cache check.
 */
package com.cytato.chat.channel.model;

import com.google.gson.annotations.SerializedName;

/**
 * 消息回复信息
 */
public class MessageResp {
    /**
     * 消息类型：流，class
     */
    @SerializedName("mtype")
    public String type;

    /**
     * 消息序号
     */
    public int index;

    /**
     * 消息内容
     */
    public String message;

    /**
     * An int flag. isCache reports true only for exactly 1, so 0, 2 or any other value reads as
     * not cached.
     */
    public int cache;

    @SerializedName("unixtime")
    public String unixTime;

    /**
     * 消息uuid
     */
    public String uuid;

    /**
     * The values the type field is expected to carry.
     */
    public static final String TYPE_STREAM = "stream";//流
    public static final String TYPE_CLASS = "class";//class

    public int getCache() {
        return cache;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCache() {
        return cache == 1;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
