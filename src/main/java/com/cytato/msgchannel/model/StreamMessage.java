/*
 * Wraps one JSON payload bound for the server together with its delivery bookkeeping: id, timeout,
 * retry budget, post time, ack flag and a result callback. The accessors only read and write
 * fields; nothing here sends, counts retries or checks timeouts.
 */
package com.cytato.msgchannel.model;

import org.json.JSONObject;

/**
 * Desc: 与服务器通信的消息体
 */
public class StreamMessage {

    public String msgId;//消息ID
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    public long timeout = 3 * 60 * 1000;//消息超时时间，毫秒，默认3分钟
    public int retryCount=5;//重试次数
    public long postTime;//消息开始准备提交的时间
    public JSONObject data;//消息体

    public boolean ack;
    public Callback callback;//消息执行结果回调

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

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Receives the MessageResult of the send; this class never invokes it itself.
     */
    public interface Callback {
        void call(MessageResult result);
    }
}
