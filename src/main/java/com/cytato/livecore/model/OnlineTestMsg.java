/*
 * Describes an online test command. The envelope holds api and version, and the Command holds an
 * int id, a cmd string, a url and a Question with a long tid and a type string. CMD_START and
 * CMD_STOP are the values to compare cmd with, but nothing here restricts cmd to them.
 */
package com.cytato.livecore.model;

public class OnlineTestMsg {
    public static final String CMD_START = "start";
    public static final String CMD_STOP = "stop";

    public String api;
    public Command command;
    public String version;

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

    public static class Command {

        /**
         * Primitive int, so an absent id reads as 0.
         */
        public int id;
        public String cmd;
        public String url;
        public Question args;

        public int getId() {
            return id;
        }

        public String getCmd() {
            return cmd;
        }

        public String getUrl() {
            return url;
        }

        public Question getArgs() {
            return args;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setArgs(Question args) {
            this.args = args;
        }

        /**
         * Shares its simple name with OnlineTestResultMsg.Command.Question but holds different
         * fields, so importing the wrong nested class fails to compile as soon as a field is used.
         */
        public static class Question {
            /**
             * A long, unlike the int id above, so it can hold values past 2,147,483,647.
             */
            public long tid;
            public String type;

            public long getTid() {
                return tid;
            }

            public void setTid(long tid) {
                this.tid = tid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
