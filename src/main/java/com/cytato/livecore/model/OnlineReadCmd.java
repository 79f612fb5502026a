/*
 * Wraps a command in an envelope of api name and version, around a CommandBean whose args carry a
 * content string and an int time. The getters hand back the nested objects themselves, so command
 * and args must be null-checked before reading content or time.
 */
package com.cytato.livecore.model;

public class OnlineReadCmd {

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
         * A string here, while OnlineTestMsg.Command uses an int id, so ids cannot be passed
         * between the two without conversion.
         */
        public String id;
        public String cmd;
        public ArgsBean args;


        public String getId() {
            return id;
        }

        public String getCmd() {
            return cmd;
        }

        public ArgsBean getArgs() {
            return args;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }


        public static class ArgsBean {

            public String content;
            /**
             * An int with no unit shown; 0 is both the default for an absent value and a possible
             * real value.
             */
            public int time;


            public String getContent() {
                return content;
            }

            public int getTime() {
                return time;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTime(int time) {
                this.time = time;
            }

        }
    }
}
