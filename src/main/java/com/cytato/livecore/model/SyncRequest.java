/*
 * Builds a request for sync state. api already holds "reqsyncstate" and version holds "1.0", so
 * only the command is left to fill, with a room id, a user role, a user id and a command word.
 */
package com.cytato.livecore.model;

public class SyncRequest {
    /**
     * These defaults are set on each new instance; a setter can still replace them, even with
     * null.
     */
    public String api = "reqsyncstate";
    public String version = "1.0";
    public CommandBean command;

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
     * All four fields are strings and null until set; userrole is free text and is not checked
     * against any list.
     */
    public static class CommandBean {
        public String roomid;
        public String userrole;
        public String userid;
        public String cmd;

        public String getCmd() {
            return cmd;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserrole() {
            return userrole;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserrole(String userrole) {
            this.userrole = userrole;
        }
    }
}
