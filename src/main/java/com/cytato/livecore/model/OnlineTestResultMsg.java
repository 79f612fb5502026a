/*
 * Carries an answer to an online test in the same api/command/version envelope as OnlineTestMsg.
 * Its Command has no url, and its Question holds a qid and a qoption, both as strings.
 */
package com.cytato.livecore.model;

public class OnlineTestResultMsg {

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

    /**
     * A separate type from OnlineTestMsg.Command even where the fields match, so a received test
     * command object cannot be reused as the result object.
     */
    public static class Command {

        public int id;
        public String cmd;
        public Question args;

        public int getId() {
            return id;
        }

        public String getCmd() {
            return cmd;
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

        public void setArgs(Question args) {
            this.args = args;
        }

        public static class Question {
            /**
             * String ids, whereas the test message identifies its question with the long tid, so
             * matching the two needs an explicit conversion.
             */
            public String qid;
            public String qoption;

            public String getQid() {
                return qid;
            }

            public void setQid(String qid) {
                this.qid = qid;
            }

            public String getQoption() {
                return qoption;
            }

            public void setQoption(String qoption) {
                this.qoption = qoption;
            }
        }
    }
}
