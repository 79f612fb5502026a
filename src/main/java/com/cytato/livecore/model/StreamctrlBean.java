/*
 * Wraps a control command: an api name and a version around a CommandBean that holds a room id, a
 * user id and a boolean status.
 */
package com.cytato.livecore.model;

public class StreamctrlBean {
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
     * status is a primitive boolean, so it reads false until set and can never be null; command on
     * the outer object stays null until setCommand or a direct assignment fills it.
     */
    public static class CommandBean {
        public String roomid;
        public String userid;
        public boolean status;

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public boolean isStatus() {
            return status;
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
