/*
 * Holds a parsed response made of a status code, a meta block and a data block that pairs a
 * student live stream with a teacher live stream. Each stream carries an id, name, orgId, numeric
 * status, stream id and a list of records, and each record holds RTMP, FLV and M3U8 strings plus a
 * supplier string. All members are public fields with plain getters and setters that neither copy
 * nor validate. Callers read down the chain data, then studentLive or teacherLive, then
 * liveRecords, and must null-check each level, since unset object fields stay null.
 */
package com.cytato.livecore.model;

import java.util.List;

public class MsTeacherRtmpBean {

    /**
     * Null until set, so getStudentLive and getTeacherLive can only be reached after checking
     * this.
     */
    public DataBean data;
    public MetaBean meta;
    /**
     * Top-level code kept apart from meta.code; they are separate ints and nothing here keeps them
     * equal. An absent value reads as 0.
     */
    public int status_code;

    public DataBean getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Wraps the two streams side by side; either may be null on its own, so data with only a
     * teacher stream still leaves studentLive unset.
     */
    public static class DataBean {

        public StudentLiveBean studentLive;
        public TeacherLiveBean teacherLive;

        public StudentLiveBean getStudentLive() {
            return studentLive;
        }

        public TeacherLiveBean getTeacherLive() {
            return teacherLive;
        }

        public void setStudentLive(StudentLiveBean studentLive) {
            this.studentLive = studentLive;
        }

        public void setTeacherLive(TeacherLiveBean teacherLive) {
            this.teacherLive = teacherLive;
        }

        /**
         * Same fields as TeacherLiveBean, but its records use the separate LiveRecordsBean type,
         * so a record list cannot be handed from one side to the other without copying each entry
         * field by field.
         */
        public static class StudentLiveBean {

            public int id;
            public String name;
            public String orgId;
            public int status;
            public String streamId;
            /**
             * The getter and setter pass this list reference straight through, so edits made
             * through getLiveRecords change this bean. An empty list and a null list are both
             * possible, and callers must tell them apart.
             */
            public List<LiveRecordsBean> liveRecords;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOrgId() {
                return orgId;
            }

            public int getStatus() {
                return status;
            }

            public String getStreamId() {
                return streamId;
            }

            public List<LiveRecordsBean> getLiveRecords() {
                return liveRecords;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStreamId(String streamId) {
                this.streamId = streamId;
            }

            public void setLiveRecords(List<LiveRecordsBean> liveRecords) {
                this.liveRecords = liveRecords;
            }

            /**
             * Field names are upper-case as written, and the getters keep that casing (getRTMP,
             * getM3U8). Renaming a field changes any key that a name-based mapper would read.
             */
            public static class LiveRecordsBean {

                public String RTMP;
                public String FLV;
                public String M3U8;
                public String supplier;

                public String getRTMP() {
                    return RTMP;
                }

                public String getFLV() {
                    return FLV;
                }

                public String getM3U8() {
                    return M3U8;
                }

                public String getSupplier() {
                    return supplier;
                }

                public void setRTMP(String RTMP) {
                    this.RTMP = RTMP;
                }

                public void setFLV(String FLV) {
                    this.FLV = FLV;
                }

                public void setM3U8(String M3U8) {
                    this.M3U8 = M3U8;
                }

                public void setSupplier(String supplier) {
                    this.supplier = supplier;
                }
            }
        }

        /**
         * Mirror of StudentLiveBean; id and status are ints, so a missing value cannot be told
         * apart from 0.
         */
        public static class TeacherLiveBean {

            public int id;
            public String name;
            public String orgId;
            public int status;
            public String streamId;
            public List<LiveRecordsBeanX> liveRecords;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOrgId() {
                return orgId;
            }

            public int getStatus() {
                return status;
            }

            public String getStreamId() {
                return streamId;
            }

            public List<LiveRecordsBeanX> getLiveRecords() {
                return liveRecords;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStreamId(String streamId) {
                this.streamId = streamId;
            }

            public void setLiveRecords(List<LiveRecordsBeanX> liveRecords) {
                this.liveRecords = liveRecords;
            }

            /**
             * Shape identical to LiveRecordsBean but kept as its own nested type, so code that
             * handles both stream sides needs either two paths or a copy between them.
             */
            public static class LiveRecordsBeanX {

                public String RTMP;
                public String FLV;
                public String M3U8;
                public String supplier;

                public String getRTMP() {
                    return RTMP;
                }

                public String getFLV() {
                    return FLV;
                }

                public String getM3U8() {
                    return M3U8;
                }

                public String getSupplier() {
                    return supplier;
                }

                public void setRTMP(String RTMP) {
                    this.RTMP = RTMP;
                }

                public void setFLV(String FLV) {
                    this.FLV = FLV;
                }

                public void setM3U8(String M3U8) {
                    this.M3U8 = M3U8;
                }

                public void setSupplier(String supplier) {
                    this.supplier = supplier;
                }
            }
        }
    }

    /**
     * Same fields as ReplayVideoState.MetaBean but a distinct type, and unlike that one it has no
     * toString, so printing it shows only the default Object form.
     */
    public static class MetaBean {

        /**
         * Stored as a double rather than a long, so large integral times lose exactness once they
         * pass 2^53.
         */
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
    }
}
