/*
 * Plain holder for a response with a top-level status_code, a Meta block of code, message and two
 * timing values, and a data payload of type T. The getters and setters follow the snake_case field
 * names, so Gson, which reads fields directly, and bean-style callers use the same names.
 */
package com.cytato.commonutils.network;

public class NewApiResult<T> {
    public Meta meta;
    public int status_code;
    public T data;

    public Meta getMeta() {
        return meta;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Each field keeps its JSON key name as is; response_time and timestamp are doubles, so
     * fractional values parse.
     */
    public static class Meta {
        public int code;
        public String msg;
        public double response_time;
        public double timestamp;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public double getResponse_time() {
            return response_time;
        }

        public double getTimestamp() {
            return timestamp;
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

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }
    }
}
