/*
 * Holds a cmd string and a data block about one student: a special title, the student's name and
 * avatar URL string, an integer diamond count and an interaction name.
 */
package com.cytato.livecore.model;

public class RedPacketBean {

    public String cmd;
    /**
     * Null until set, so getData().getDiamondNum() throws unless data was filled in first.
     */
    public DataBean data;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unrelated to MsTeacherRtmpBean.DataBean despite the same nested name; qualify it as
     * RedPacketBean.DataBean where both are in use.
     */
    public static class DataBean {

        public String specialTitle;
        public String studentName;
        public String studentAvatarUrl;
        /**
         * A primitive int, so a missing count reads as 0 and the field cannot express "unknown".
         */
        public int diamondNum;
        public String interactionName;

        public String getSpecialTitle() {
            return specialTitle;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudentAvatarUrl() {
            return studentAvatarUrl;
        }

        public int getDiamondNum() {
            return diamondNum;
        }

        public String getInteractionName() {
            return interactionName;
        }

        public void setSpecialTitle(String specialTitle) {
            this.specialTitle = specialTitle;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudentAvatarUrl(String studentAvatarUrl) {
            this.studentAvatarUrl = studentAvatarUrl;
        }

        public void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        public void setInteractionName(String interactionName) {
            this.interactionName = interactionName;
        }
    }
}
