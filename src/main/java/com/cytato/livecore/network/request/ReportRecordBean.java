/*
 * Response holder for a record report: a status code, a data string, and a meta block holding a
 * response time and a timestamp, all kept as public fields with accessors.
 */
package com.cytato.livecore.network.request;

public class ReportRecordBean {

    public MetaBean meta;
    public String data;
    public int status_code;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class MetaBean {

        /**
         * Both are doubles, so fractional values are kept without conversion.
         */
        public double response_time;
        public double timestamp;

        public double getResponse_time() {
            return response_time;
        }

        public void setResponse_time(double response_time) {
            this.response_time = response_time;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }
    }
}
