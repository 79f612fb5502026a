/*
 * Holds a chat notice's text and its time as a long; the accessors are named UnixTime while the
 * field is unixtime.
 */
package com.cytato.livecore.model;

public class ChatNoticeCmd {

    public String message;
    public long unixtime;

    public String getMessage() {
        return message;
    }

    public long getUnixTime() {
        return unixtime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUnixTime(long unixTime) {
        this.unixtime = unixTime;
    }
}
