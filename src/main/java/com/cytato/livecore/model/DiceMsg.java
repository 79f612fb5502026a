/*
 * Models a dice command message: an API name and version wrapping a CommandBean whose cmd is open,
 * close or start, plus a number and user and room ids. Gson maps the JSON keys userid and roomid
 * onto the camel-case Java fields through SerializedName.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class DiceMsg {
    /**
     * These are the values for CommandBean.cmd, but setCmd does not check against them, so any
     * string is stored.
     */
    public final static String DICE_CMD_OPEN = "open";
    public final static String DICE_CMD_CLOSE = "close";
    public final static String DICE_CMD_START = "start";

    /**
     * api : diceCommand
     * version : 1.0.0
     * command : {"cmd":"start","number":1,"userid":"","roomid":""}
     */

    public String api;
    public String version;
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

    public static class CommandBean {
        /**
         * cmd : start
         * number : 1
         * userid :
         * roomid :
         */

        public String cmd;
        /**
         * number is an int and reads 0 when never set.
         */
        public int number;
        /**
         * Gson reads and writes this field under userid; without the annotation it would use
         * userId and miss the lower-case key.
         */
        @SerializedName("userid")
        public String userId;
        @SerializedName("roomid")
        public String roomId;

        public String getCmd() {
            return cmd;
        }

        public int getNumber() {
            return number;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
