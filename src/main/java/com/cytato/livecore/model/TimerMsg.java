/*
 * Carries a timer message: api and version around a CommandBean with room and user ids, a command
 * word, an index, a state, a cause and a count of seconds. The string constants list command words
 * for cmd and cause words for cause, and nothing in the class checks fields against them. Gson's
 * SerializedName maps the JSON keys roomid and userid onto the camel-case fields roomId and
 * userId, so the wire names differ from the Java names.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class TimerMsg {
    /**
     * Command words meant for CommandBean.cmd, compared as plain strings by any code that reads
     * cmd.
     */
    public static final String TIMER_CMD_START = "start";
    public static final String TIMER_CMD_PAUSE = "pause";
    public static final String TIMER_CMD_SYNC = "sync";
    public static final String TIMER_CMD_CLOSE = "close";
    public static final String TIMER_CMD_CONTINUE = "continue";
    /**
     * Values meant for cause, a field separate from cmd; nothing here stops a cause word from
     * landing in cmd, or the reverse.
     */
    public static final String TIMER_CAUSE_RESTART = "restart";
    public static final String TIMER_CAUSE_RESET = "reset";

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

    public static class CommandBean {
        /**
         * Gson reads and writes this field under the key "roomid"; renaming the Java field keeps
         * that key, but changing the annotation breaks messages that use roomid.
         */
        @SerializedName("roomid")
        public String roomId;
        @SerializedName("userid")
        public String userId;
        public String cmd;
        /**
         * index and state are strings, not numbers, so any conversion falls to the code that reads
         * them.
         */
        public String index;
        public String state;
        public String cause;
        /**
         * The only numeric field, 0 until set; Gson fills it from a JSON number under the key
         * seconds.
         */
        public int seconds;

        public String getCause() {
            return cause;
        }

        public String getCmd() {
            return cmd;
        }

        public String getIndex() {
            return index;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getSeconds() {
            return seconds;
        }

        public String getState() {
            return state;
        }

        public String getUserId() {
            return userId;
        }

        public void setCause(String cause) {
            this.cause = cause;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
