/*
 * Holds one authorize signalling message: a result flag, a command name, an acknowledgement flag
 * kept as text, a document mode and a star count. Each field has a plain getter and setter, and
 * none of them validates its value.
 */
package com.cytato.livecore.model;

/**
 * 授权信令
 */
public class AuthorizeMsg {
    /**
     * These are the named values for docMode, but setDocMode stores any int without checking it
     * against them.
     */
    public static final int MODE_OTHER = 0;
    public static final int MODE_DOC = 1;

    /**
     * These are the named values for result, and setResult likewise does not check against them.
     */
    public static final int PERMISSION_DENY = 0;
    public static final int PERMISSION_GRANTED = 1;

    /**
     * result : 1
     * cmd : authorize
     * needAck: "1"
     * docMode: 0 讲桌模式模板
     * starNum: 123
     */
    public int result;
    public String cmd;
    public String needAck;
    public int docMode;
    public int starNum;

    public String getCmd() {
        return cmd;
    }

    public int getDocMode() {
        return docMode;
    }

    public String getNeedAck() {
        return needAck;
    }

    public int getResult() {
        return result;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }

    public void setNeedAck(String needAck) {
        this.needAck = needAck;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
