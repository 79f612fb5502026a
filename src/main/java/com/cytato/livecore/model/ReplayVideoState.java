/*
 * Holds a replay-video response: a top-level status_code, an empty data block and a meta block
 * with code, message, timestamp and response time. The outer toString embeds meta's toString, so
 * printing the whole object also prints meta's fields.
 */
package com.cytato.livecore.model;

public class ReplayVideoState {

    public static final int STATUSCODE_SUCCESS = 200;//请求成功
    /**
     * Differs from STATUSCODE_SUCCESS only by an underscore, yet holds 0 rather than 200, so pick
     * the constant by meaning, not by name.
     */
    public static final int STATUS_CODE_SUCCESS = 0;//回放视频可以播放

    public DataBean data;
    public int status_code;
    public MetaBean meta;

    public DataBean getData() {
        return data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return "ReplayVideoState{" +
                "data=" + data +
                ", status_code=" + status_code +
                ", meta=" + meta +
                '}';
    }

    /**
     * Declares no fields, so data holds nothing to read. It has no toString, so it prints as the
     * class name and hash code.
     */
    public static class DataBean {
    }

    public static class MetaBean {

        public double timestamp;
        public int code;
        public String msg;
        public double response_time;

        public double getTimestamp() {
            return timestamp;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public double getResponse_time() {
            return response_time;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResponse_time(double response_time) {
            this.response_time = response_time;
        }

        @Override
        public String toString() {
            // Prints code first, not in field order; timestamp and response_time are shown in
            // double form, e.g. 5.0.
            return "MetaBean{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", timestamp=" + timestamp +
                    ", response_time=" + response_time +
                    '}';
        }
    }
}
