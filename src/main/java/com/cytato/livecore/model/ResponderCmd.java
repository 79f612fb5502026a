/*
 * Holds one responder message: an api name and version wrapped around a nested command that
 * carries the action and its details. The three constants are the action texts the class defines
 * for the command's cmd field. The other command fields carry the countdown, the responding user,
 * the time taken and the winner, all as text. The class has only public fields with getters and
 * setters, and nothing checks or converts the values.
 */
package com.cytato.livecore.model;

/**
 * 抢答器set消息
 */

public class ResponderCmd {

    /**
     * These are Strings, so comparing them with Command.cmd needs equals rather than ==. Nothing
     * in this class limits cmd to these three values.
     */
    public static final String RESPONDER_CMD_START = "start";//开始抢答
    public static final String RESPONDER_CMD_CLOSE = "close";//结束抢答
    public static final String RESPONDER_CMD_RESULT = "result";//显示抢答结果
    public String api;
    public String version;
    /**
     * Stays null until it is set, and getCommand returns it as is, so callers must check for null
     * before reading its fields.
     */
    public Command command;


    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }


    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCommand(Command command) {
        this.command = command;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so a Command can be created without an enclosing ResponderCmd, unlike the
     * inner Command in SignInMsg.
     */
    public static class Command {
        public String cmd;
        public String id;
        public String roomid;
        /**
         * Held as text, not a number, so any countdown arithmetic needs the caller to parse it and
         * to handle null or malformed values.
         */
        public String timeout;//定时结束的倒计时时间
        public String userid;//抢答者的用户id
        public String username;//抢答者的用户名字
        public String usetime;//抢答者抢答所用的时间
        public String winuserid;//抢答胜利

        /**
         * Set separately from winuserid, so nothing here guarantees the two describe the same user
         * or are both present.
         */
        public String winusername;

        public String getCmd() {
            return cmd;
        }

        public String getId() {
            return id;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getUsetime() {
            return usetime;
        }

        public String getWinuserid() {
            return winuserid;
        }

        public String getWinusername() {
            return winusername;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setTimeout(String timeout) {
            this.timeout = timeout;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsetime(String usetime) {
            this.usetime = usetime;
        }

        public void setWinuserid(String winuserid) {
            this.winuserid = winuserid;
        }

        public void setWinusername(String winusername) {
            this.winusername = winusername;
        }
    }

}
