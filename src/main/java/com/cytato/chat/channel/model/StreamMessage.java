/*
 * Bundles an outgoing JSON payload with the state used to track its delivery: an id, a result
 * callback, a timeout, a retry limit, a send time and an ack flag. It only stores these values;
 * nothing here sends, times out or retries.
 */
package com.cytato.chat.channel.model;

import org.json.JSONObject;

public class StreamMessage {

    /**
     * Receives the final MessageResult for this message.
     */
    public interface Callback {
        void call(MessageResult result);
    }

    /**
     * 消息数据
     */
    public JSONObject data;
    /**
     * 消息发送结果的回调
     */
    public Callback callback;
    /**
     * 消息发送超时时间
     */
    public long timeout = 180_000;
    /**
     * 消息Id
     */
    public String msgId;
    /**
     * 消息是否已返回消息发送结果
     */
    public boolean ack;
    /**
     * 消息最大重试次数
     */
    public int retryCount = 5;
    /**
     * 消息发送时间
     */
    public long postTime;

    public Callback getCallback() {
        return callback;
    }

    public JSONObject getData() {
        return data;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isAck() {
        return ack;
    }

    /**
     * ack starts false and changes only through setAck or direct field access.
     */
    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * postTime is 0 until set. timeout defaults to 180_000, the same number SocketWrapper uses
     * when it gets no config, and retryCount defaults to 5.
     */
    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
