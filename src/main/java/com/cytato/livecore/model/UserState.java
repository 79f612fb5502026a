/*
 * Holds one user's reported state as plain data: an actor id, an api string, a version string and
 * a nested StatesBean with the state values. Every field is public and also has a getter and
 * setter, and no setter checks or converts its input, so whatever a caller or mapper stores is
 * returned unchanged. Unassigned ints read as 0 and unassigned strings as null until something
 * sets them.
 */
package com.cytato.livecore.model;

public class UserState {

    public String actorId;
    public String api;
    public String version;
    /**
     * May be null until setStates is called, so callers reading nested values through getStates
     * must expect that.
     */
    public StatesBean states;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public StatesBean getStates() {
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

    public void setStates(StatesBean states) {
        this.states = states;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Standalone value holder with no link back to the outer UserState, so it can be filled in on
     * its own before being passed to setStates.
     */
    public static class StatesBean {
        public int authorize;  // 是否有画笔权限 授权：1   未授权：0
        public String cmd;     // 当前状态：handsUp 举手
        public int result;     // 授权结果值：成功：0
        public int starNum;    // 星星数量
        /**
         * Stored as a plain int with no range check; getNeedAck returns whatever was last set, 0
         * by default.
         */
        public int needAck;

        public int docMode;
        /**
         * Defaults to false; its getter follows the boolean naming form isShowAnimation rather
         * than getShowAnimation.
         */
        public boolean showAnimation;


        public int getAuthorize() {
            return authorize;
        }

        public String getCmd() {
            return cmd;
        }

        public int getDocMode() {
            return docMode;
        }

        public int getNeedAck() {
            return needAck;
        }

        public int getResult() {
            return result;
        }

        public int getStarNum() {
            return starNum;
        }

        public boolean isShowAnimation() {
            return showAnimation;
        }

        public void setAuthorize(int authorize) {
            this.authorize = authorize;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setDocMode(int docMode) {
            this.docMode = docMode;
        }

        public void setNeedAck(int needAck) {
            this.needAck = needAck;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setShowAnimation(boolean showAnimation) {
            this.showAnimation = showAnimation;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }


    }
}
