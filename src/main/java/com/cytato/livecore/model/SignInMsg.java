/*
 * Holds a sign-in message: an api name, a version and a command carrying its action text, an int
 * duration, an id and a teacher id, each a public field with a getter and setter.
 */
package com.cytato.livecore.model;

/**
 * 签到set消息
 */
public class SignInMsg {

    public String api;
    public String version;
    /**
     * Null until set, and getCommand returns it unchanged, so callers check it before reading its
     * fields.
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
     * Declared as an inner class, not static. Code that creates a Command directly therefore needs
     * an enclosing SignInMsg, written msg.new Command(), unlike the static ResponderCmd.Command.
     */
    public class Command {
        public String cmd;

        /**
         * An int, so a duration that was never set reads as 0 and fractions cannot be held.
         */
        public int duration;

        public String id;

        public String teacherId;

        public String getCmd() {
            return cmd;
        }

        public int getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }
    }


}
