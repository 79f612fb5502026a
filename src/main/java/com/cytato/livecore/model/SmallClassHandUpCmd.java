/*
 * Holds a small-class hand-up message: the acting user's id, an api name, a version and a States
 * part with the command, an acknowledgment flag and an int result.
 */
package com.cytato.livecore.model;

/**
 * 小班课举手set消息
 */
public class SmallClassHandUpCmd {
    public String actorId;
    public String api;
    public States states;
    public String version;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public States getStates() {
        return states;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setStates(States states) {
        this.states = states;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so a States can be built on its own without an enclosing message.
     */
    public static class States {
        public String cmd;
        /**
         * Held as text rather than a boolean, so a caller must compare it as a string and decide
         * how null reads.
         */
        public String needAck;
        /**
         * An int, so a result that was never set reads as 0. The class gives no meaning to its
         * numbers.
         */
        public int result;

        public String getCmd() {
            return cmd;
        }

        public String getNeedAck() {
            return needAck;
        }

        public int getResult() {
            return result;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setNeedAck(String needAck) {
            this.needAck = needAck;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
