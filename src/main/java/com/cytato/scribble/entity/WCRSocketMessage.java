/*
 * Pairs a command ID with a raw byte body; the constructor stores the array reference as given,
 * and setters can replace either value later.
 */
package com.cytato.scribble.entity;

public class WCRSocketMessage  {

    public WCRSocketMessage(int cmdID, byte[] body) {
        this.cmdId = cmdID;
        this.body = body;
    }

    public int cmdId;

    public byte[] body;

    public byte[] getBody() {
        return body;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }


}
