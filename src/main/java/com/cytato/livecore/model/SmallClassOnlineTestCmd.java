/*
 * Holds one online-test command message: an api name and version at the top, a Command with the
 * command word, ids, timestamp, url and mode, and an Args block under it with its own timestamp,
 * teacher ids, mode, interaction id and option list. The class only stores values, and the getters
 * and setters read and write the public fields directly, so callers may use either. Command and
 * Args each carry timestamp, we_teacher_id, ms_teacher_id and mode, and nothing here keeps the two
 * copies in step.
 */
package com.cytato.livecore.model;

import java.util.List;

public class SmallClassOnlineTestCmd {
    /**
     * Command words meant for Command.cmd; nothing in this class checks cmd against them, so any
     * other string is stored as it is.
     */
    public static final String ONLINE_TEST_CMD_START = "start";
    public static final String ONLINE_TEST_CMD_STOP = "stop";
    public static final String ONLINE_TEST_CMD_CLOSE = "closedialog";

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

    /**
     * Inner payload of the message, held in the outer command field, which stays null until it is
     * set.
     */
    public static class Command {
        public String cmd;
        public int id;
        public int we_teacher_id;
        public int ms_teacher_id;
        public long timestamp;
        public String url;
        /**
         * Starts at 1, so a Command built by its constructor reports mode 1 unless setMode or a
         * direct assignment changes it; the int fields without an initializer start at 0.
         */
        public int mode = 1;
        public Args args;

        public Args getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public int getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public int getMs_teacher_id() {
            return ms_teacher_id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public int getWe_teacher_id() {
            return we_teacher_id;
        }

        public void setArgs(Args args) {
            this.args = args;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMs_teacher_id(int ms_teacher_id) {
            this.ms_teacher_id = ms_teacher_id;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWe_teacher_id(int we_teacher_id) {
            this.we_teacher_id = we_teacher_id;
        }

        /**
         * Arguments for the command, reached through Command.args; its timestamp, teacher ids and
         * mode are separate fields from the ones with the same names on Command.
         */
        public static class Args {
            public long timestamp;
            public int we_teacher_id;
            public int ms_teacher_id;
            /**
             * Starts at 1 like Command.mode but is a separate value; changing one leaves the other
             * as it was.
             */
            public int mode = 1;
            public int interactionId = 0;
            /**
             * Held by reference: setOptions keeps the caller's list and getOptions returns that
             * same list, so edits made through either side show in both. It is null until set.
             */
            public List<String> options;

            public int getInteractionId() {
                return interactionId;
            }

            public int getMode() {
                return mode;
            }

            public int getMs_teacher_id() {
                return ms_teacher_id;
            }

            public List<String> getOptions() {
                return options;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public int getWe_teacher_id() {
                return we_teacher_id;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setMs_teacher_id(int ms_teacher_id) {
                this.ms_teacher_id = ms_teacher_id;
            }

            public void setOptions(List<String> options) {
                this.options = options;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public void setWe_teacher_id(int we_teacher_id) {
                this.we_teacher_id = we_teacher_id;
            }
        }
    }
}
