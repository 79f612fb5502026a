/*
 * Plain data holder for an interaction report: a type, a course type, an interaction id, a student
 * id and name, and a nested answer made of a command, its arguments and a target id. Every field
 * is public and also has a getter and setter that add no checks, so writing by either route has
 * the same effect. Ints that are never set stay 0 and objects stay null.
 */
package com.cytato.livecore.network.request;

public class ReportInteractionRequest {

    public int type;
    /**
     * Held as text here, while ReportRecordRequest keeps course_type as an int, so callers that
     * fill both have to convert.
     */
    public String course_type;
    public int interaction_id;
    /**
     * Numeric here, while ArgsBean.studentId and ReportRecordRequest.student_id are strings.
     */
    public int student_id;
    public String student_name;
    public AnswerBean answer;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public int getInteraction_id() {
        return interaction_id;
    }

    public void setInteraction_id(int interaction_id) {
        this.interaction_id = interaction_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    /**
     * The answer payload; args stays null until setArgs is called, so readers of getArgs must
     * allow for that.
     */
    public static class AnswerBean {

        public String cmd;
        public ArgsBean args;
        public String targetid;

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public ArgsBean getArgs() {
            return args;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }

        public String getTargetid() {
            return targetid;
        }

        public void setTargetid(String targetid) {
            this.targetid = targetid;
        }

        /**
         * Arguments for the answer command; interactionId and studentId repeat values the outer
         * request also holds, and nothing here keeps the two copies in step.
         */
        public static class ArgsBean {

            public String type;
            public String userName;
            public String userImg;
            /**
             * userTime and score are plain ints with no range check.
             */
            public int userTime;
            public int score;
            public int interactionId;
            public String studentId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public int getUserTime() {
                return userTime;
            }

            public void setUserTime(int userTime) {
                this.userTime = userTime;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getInteractionId() {
                return interactionId;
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
