/*
 * Holds one control update for the document named by docID: a command word, a request id, a play
 * state, a position and an ack flag. All numeric fields are ints with no initializer, so a bare
 * instance has requestID, playState, position and needAck all at 0.
 */
package com.cytato.livecore.model;

public class UpdateAVDocControl {
    public String cmd;
    public String docID;
    public int requestID;
    public int playState;
    public int position;
    /**
     * An int flag rather than a boolean, so any int is accepted here.
     */
    public int needAck;

    public String getCmd() {
        return cmd;
    }

    public String getDocID() {
        return docID;
    }

    public int getNeedAck() {
        return needAck;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPosition() {
        return position;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }
}
