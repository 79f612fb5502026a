/*
 * Wraps a red-packet message addressed to a targetid in an api/command/version envelope. Its
 * ArgsBean names a type, a user time, a score, an interaction id and the student's id, name and
 * image, so one message describes one student's result.
 */
package com.cytato.livecore.model;

public class RedPacketMsg {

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
         * A string id, unlike the int teacher ids in RedPacketCmd.CommandBean; nothing here parses
         * or compares it.
         */
        public String targetid;
        public String cmd;
        public ArgsBean args;


        public String getTargetid() {
            return targetid;
        }

        public String getCmd() {
            return cmd;
        }

        public ArgsBean getArgs() {
            return args;
        }

        public void setTargetid(String targetid) {
            this.targetid = targetid;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }


        /**
         * Separate from RedPacketCmd.CommandBean.ArgsBean even though both carry type and
         * interactionId, so data must be copied field by field between them.
         */
        public static class ArgsBean {

            public String type;
            /**
             * userTime, score and interactionId are ints, so each reads as 0 when unset, and that
             * cannot be told apart from a real zero.
             */
            public int userTime;
            public int score;
            public int interactionId;
            /**
             * A string, the same type as StudentDiamondListBean.studentId in RedPacketCmd, so the
             * two must be matched with equals rather than ==.
             */
            public String studentId;
            public String userName;
            public String userImg;

            public int getUserTime() {
                return userTime;
            }

            public void setUserTime(int userTime) {
                this.userTime = userTime;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getType() {
                return type;
            }

            public int getScore() {
                return score;
            }

            public int getInteractionId() {
                return interactionId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }
        }
    }
}
