/*
 * Mutable holder for a chat room's string id plus three integer settings for play mode,
 * institution and class mode, exposed both as public fields and through bean accessors.
 */
package com.cytato.chat.entity;

public class ChatRoomInfo {
    /**
     * The three int fields read 0 when never set, so 0 cannot be told apart from a missing value.
     */
    public int playmode;
    public int institutionid;
    public int classmode;
    public String roomid;

    public int getClassmode() {
        return this.classmode;
    }

    public int getInstitutionid() {
        return this.institutionid;
    }

    public int getPlaymode() {
        return this.playmode;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public void setClassmode(int classmode) {
        this.classmode = classmode;
    }

    public void setInstitutionid(int institutionid) {
        this.institutionid = institutionid;
    }

    public void setPlaymode(int playmode) {
        this.playmode = playmode;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
