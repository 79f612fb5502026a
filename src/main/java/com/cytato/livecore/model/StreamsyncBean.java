/*
 * Has the same outer shape as the stream control message, api, version and command, with a
 * CommandBean that adds an actorId beside room id, user id and status. Each field is null, or
 * false for status, until set.
 */
package com.cytato.livecore.model;

public class StreamsyncBean {

    public String api;
    public CommandBean command;
    public String version;

    public String getApi() {
        return api;
    }

    public CommandBean getCommand() {
        return command;
    }

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCommand(CommandBean command) {
        this.command = command;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A separate nested type from StreamctrlBean.CommandBean even though three fields match, so an
     * instance of one cannot be passed where the other is expected.
     */
    public static class CommandBean {
        public String roomid;
        public String userid;
        public boolean status;
        /**
         * Sits next to userid; nothing here requires the two to match or both to be set.
         */
        public String actorId;

        public String getActorId() {
            return actorId;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public boolean isStatus() {
            return status;
        }

        public void setActorId(String actorId) {
            this.actorId = actorId;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
