/*
 * Models a set command carrying a hand-up state: the API name and version, the actor, and a nested
 * Status. The Status holds a command name, an acknowledgement flag and a result, which ON_HANDUP
 * or NOT_HANDUP describes.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/**
 * 属性命令消息体
 */

public class HandUpCmdMsg {

    /**
     * api : set
     * version : 1.0.0
     * states : {"needAck":"","cmd":"seatHandup","result":1}
     * actor : hf_student_1gafymiz
     */
    public static final int ON_HANDUP = 1;
    public static final int NOT_HANDUP = 0;

    public String api;
    public String version;
    public HandUpCmdMsg.Status states;
    /**
     * Gson writes this field as actorId and, on reading, also accepts actor (the key the sample
     * uses), so both forms fill the same field.
     */
    @SerializedName(value = "actorId", alternate = {"actor"})
    public String actorId;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public Status getStates() {
        return states;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setStates(Status states) {
        this.states = states;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * needAck starts as the string "0", so a Status built in code without calling setNeedAck
     * carries "0" rather than null. The sample shows an empty string instead.
     */
    public static class Status {
        /**
         * needAck :
         * cmd : seatHandup
         * result : 1
         */

        public String needAck = "0";
        public String cmd;
        public int result;

        public String getCmd() {
            return cmd;
        }

        public String getNeedAck() {
            return needAck;
        }

        public int getResult() {
            return result;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setNeedAck(String needAck) {
            this.needAck = needAck;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
