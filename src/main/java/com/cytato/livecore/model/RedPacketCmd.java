/*
 * Wraps a red-packet command in an api/command/version envelope. The CommandBean names two teacher
 * ids, a timestamp and a mode, and its ArgsBean carries a type, actor id, toast text, interaction
 * id and a per-student diamond list. Reading one student's diamonds means walking command, args
 * and studentDiamondList, and each of these is null when not set.
 */
package com.cytato.livecore.model;

import java.util.List;

public class RedPacketCmd {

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

        public ArgsBean args;
        public String cmd;
        /**
         * Accessor names copy the snake case of these fields, e.g. getWe_teacher_id, and a
         * name-based mapper would use the field names as they stand as keys.
         */
        public int we_teacher_id;
        public int ms_teacher_id;
        /**
         * An int holds at most 2,147,483,647, which fits a count of seconds since the Unix epoch
         * for current times, but a millisecond count, already in the trillions, would overflow.
         */
        public int timestamp;
        /**
         * The only field here with a non-zero default: a new CommandBean starts in mode 1 until
         * setMode changes it.
         */
        public int mode = 1;


        public ArgsBean getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public int getWe_teacher_id() {
            return we_teacher_id;
        }

        public int getMs_teacher_id() {
            return ms_teacher_id;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setArgs(ArgsBean args) {
            this.args = args;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setWe_teacher_id(int we_teacher_id) {
            this.we_teacher_id = we_teacher_id;
        }

        public void setMs_teacher_id(int ms_teacher_id) {
            this.ms_teacher_id = ms_teacher_id;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }


        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public static class ArgsBean {

            public String type;
            public String actorId;
            public String toast;
            public int interactionId;
            /**
             * The getter returns this list itself, not a copy, and the list is null until set, so
             * callers must check it before iterating.
             */
            public List<StudentDiamondListBean> studentDiamondList;


            public String getType() {
                return type;
            }

            public String getActorId() {
                return actorId;
            }

            public String getToast() {
                return toast;
            }

            public int getInteractionId() {
                return interactionId;
            }

            public List<StudentDiamondListBean> getStudentDiamondList() {
                return studentDiamondList;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setActorId(String actorId) {
                this.actorId = actorId;
            }

            public void setToast(String toast) {
                this.toast = toast;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }

            public void setStudentDiamondList(List<StudentDiamondListBean> studentDiamondList) {
                this.studentDiamondList = studentDiamondList;
            }

            /**
             * One entry per student, holding a string id and an int diamond amount; nothing
             * prevents duplicate student ids.
             */
            public static class StudentDiamondListBean {

                public String studentId;
                public int diamond;


                public String getStudentId() {
                    return studentId;
                }

                public int getDiamond() {
                    return diamond;
                }

                public void setStudentId(String studentId) {
                    this.studentId = studentId;
                }

                public void setDiamond(int diamond) {
                    this.diamond = diamond;
                }
            }
        }
    }
}
