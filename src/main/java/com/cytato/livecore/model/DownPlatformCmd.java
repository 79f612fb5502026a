/*
 * Carries a platform command for one actor, with a mute flag, an acknowledgement flag and a
 * request id. All fields are public and stored unchanged through the getters and setters.
 */
package com.cytato.livecore.model;

public class DownPlatformCmd {

    /**
     * cmd : platform
     * actor : hf_teacher_uld5qdsd
     * st : 2
     * muteAudio : 0   0表示有声，1表示禁音
     * needAck : 1
     * requestID : 0
     */
    public String cmd;
    public String actor;
    /**
     * muteAudio is a string, so a check for 0 or 1 must compare text such as "1", not the int 1.
     */
    public String muteAudio;
    public int st;
    public int needAck;
    public int requestID;

    public String getActor() {
        return actor;
    }

    public String getCmd() {
        return cmd;
    }

    public String getMuteAudio() {
        return muteAudio;
    }

    public int getNeedAck() {
        return needAck;
    }

    public int getRequestID() {
        return requestID;
    }

    public int getSt() {
        return st;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMuteAudio(String muteAudio) {
        this.muteAudio = muteAudio;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public void setSt(int st) {
        this.st = st;
    }
}
