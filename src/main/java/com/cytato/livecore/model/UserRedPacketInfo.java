/*
 * Carries a command word and a target id with an ArgsBean that holds a type, a student id, a
 * score, a time, an interaction id, and the user's name and image. Fields are public and set one
 * by one, and the outer args link is null until set.
 */
package com.cytato.livecore.model;

public class UserRedPacketInfo {
    public String cmd;
    public String targetid;
    public ArgsBean args;

    public ArgsBean getArgs() {
        return args;
    }

    public String getCmd() {
        return cmd;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setArgs(ArgsBean args) {
        this.args = args;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    /**
     * score, userTime and interactionId are ints starting at 0, so an unset value looks the same
     * as a real 0; the string fields start null.
     */
    public static class ArgsBean {
        public String type;
        public String studentId;
        public int score;
        public int userTime;
        public int interactionId;
        public String userName;
        /**
         * userImg is kept as a plain string, and nothing here checks its form.
         */
        public String userImg;

        public int getInteractionId() {
            return interactionId;
        }

        public int getScore() {
            return score;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getType() {
            return type;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserTime() {
            return userTime;
        }

        public void setInteractionId(int interactionId) {
            this.interactionId = interactionId;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserTime(int userTime) {
            this.userTime = userTime;
        }
    }
}
