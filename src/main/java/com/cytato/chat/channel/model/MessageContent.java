/*
 * Describes one chat message: its type, text, sequence index, trace and target ids, a uuid and a
 * save value held as a string. Gson annotations map three fields to the wire names "mtype",
 * "trace_id" and "targetid"; the remaining fields use their own names.
 */
package com.cytato.chat.channel.model;

import com.google.gson.annotations.SerializedName;

public class MessageContent {
    /**
     * 消息类型
     */
    @SerializedName("mtype")
    public String type;
    /**
     * 消息内容
     */
    public String message;
    /**
     * 消息序号
     */
    public long index;
    /**
     * 消息跟踪ID
     */
    @SerializedName("trace_id")
    public String traceId;
    /**
     * 目标Id
     */
    @SerializedName("targetid")
    public String targetId;

    public String uuid;

    /**
     * Held as a String rather than a boolean; nothing here checks which values it takes.
     */
    public String save;

    /**
     * The index is a long here, wider than the int index in MessageResp and HistoryMsg.
     */
    public long getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }

    public String getSave() {
        return save;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
