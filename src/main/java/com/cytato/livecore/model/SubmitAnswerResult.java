/*
 * Carries the result of a submitted answer: api and version around a Command whose args hold one
 * Question with a question id and the chosen option. The levels nest outer, then Command, then
 * Question, and each link is null until set, so reading command.args.qoption needs both parents
 * present.
 */
package com.cytato.livecore.model;

public class SubmitAnswerResult {
    public String api;
    public String version;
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

    public static class Command {
        public String cmd;
        public Question args;
        /**
         * Starts at 0; cmd and id are set independently of args.
         */
        public int id;

        public Question getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public int getId() {
            return id;
        }

        public void setArgs(Question args) {
            this.args = args;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * qoption keeps the chosen option as free text and is null until set, while qid is a long
         * that starts at 0.
         */
        public static class Question {
            public long qid;
            public String qoption;

            public long getQid() {
                return qid;
            }

            public String getQoption() {
                return qoption;
            }

            public void setQid(long qid) {
                this.qid = qid;
            }

            public void setQoption(String qoption) {
                this.qoption = qoption;
            }
        }
    }
}
